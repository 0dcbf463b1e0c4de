package com.brivira.leidian;

import android.view.View;

final class CloseEditDialogListener implements android.view.View.OnClickListener { 

	CloseEditDialogListener() {
	}

	@Override
	public final void onClick(View view) {
		// Clears finishing before dismissing resourceLoader.
		LeiDianHDActivity.finishing = false;
		LeiDianHDActivity.resourceLoader.dismiss();
	}
}
