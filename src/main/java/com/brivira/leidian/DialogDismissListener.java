/*
 * Dialog button handler that dismisses whichever dialog fired it, whatever the button; it keeps
 * the owning activity.
 */
package com.brivira.leidian;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	 final LeiDianHDActivity activity; 

	 DialogDismissListener( LeiDianHDActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
