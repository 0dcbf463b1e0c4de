package com.brivira.leidian;

import android.view.View;

final class CloseDialogAltListener implements View.OnClickListener { 

	CloseDialogAltListener() {
	}

	@Override
	public final void onClick(View view) {
		// Dismisses the shared infoDialog, the same action as CloseDialogListener.
		LeiDianHDActivity.infoDialog.dismiss();
	}
}
