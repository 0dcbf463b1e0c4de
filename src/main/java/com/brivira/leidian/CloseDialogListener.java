package com.brivira.leidian;

import android.view.View;

final class CloseDialogListener implements View.OnClickListener { 
	CloseDialogListener() {
	}

	@Override
	public final void onClick(View view) {
		// Dismisses the shared infoDialog, the same action as CloseDialogAltListener.
		LeiDianHDActivity.infoDialog.dismiss();
	}
}
