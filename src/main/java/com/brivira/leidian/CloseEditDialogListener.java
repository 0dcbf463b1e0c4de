/*
 * View click handler that closes the profile dialog held in a static field of LeiDianHDActivity.
 */
package com.brivira.leidian;

import android.view.View;

final class CloseEditDialogListener implements View.OnClickListener { 

	CloseEditDialogListener() {
	}

	@Override
	public final void onClick(View view) {
		// Clears profileShowing before dismissing profileDialog.
		LeiDianHDActivity.profileShowing = false;
		LeiDianHDActivity.profileDialog.dismiss();
	}
}
