package com.brivira.leidian;

import android.view.View;

final class CloseSecondDialogListener implements
		android.view.View.OnClickListener {

	CloseSecondDialogListener() {
	}

	@Override
	public final void onClick(View view) {
		// Clears finishing before dismissing audioManager.
		LeiDianHDActivity.finishing = false;
		LeiDianHDActivity.audioManager.dismiss();
	}
}
