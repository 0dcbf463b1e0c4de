/*
 * View click handler that closes contestDialog, another dialog held statically on
 * LeiDianHDActivity.
 */
package com.brivira.leidian;

import android.view.View;

final class CloseSecondDialogListener implements
		View.OnClickListener {

	CloseSecondDialogListener() {
	}

	@Override
	public final void onClick(View view) {
		// Clears profileShowing before dismissing contestDialog.
		LeiDianHDActivity.profileShowing = false;
		LeiDianHDActivity.contestDialog.dismiss();
	}
}
