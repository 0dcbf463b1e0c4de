/*
 * Dialog button handler that sends empty message 12 to the activity's resultHandler and then
 * dismisses the dialog.
 */
package com.brivira.leidian;

import android.content.DialogInterface;

final class DialogSendClickListener implements DialogInterface.OnClickListener {
	final LeiDianHDActivity activity; 

	DialogSendClickListener(LeiDianHDActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.resultHandler.sendEmptyMessage(12);
		dialog.dismiss();
	}
}
