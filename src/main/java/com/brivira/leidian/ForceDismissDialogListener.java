package com.brivira.leidian;

import android.view.View;

import java.lang.reflect.Field;

final class ForceDismissDialogListener implements
		View.OnClickListener {
	ForceDismissDialogListener() {
	}

	@Override
	public final void onClick(View view) {
		// Clears profileShowing first, so it is reset even if the reflection below throws.
		LeiDianHDActivity.profileShowing = false;
		try {
			// 恢复 mShowing，使 dismiss 能真正关闭对话框
			Class parent = LeiDianHDActivity.contestDialog.getClass().getSuperclass();
			Field field = parent.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(LeiDianHDActivity.contestDialog, true);
			LeiDianHDActivity.contestDialog.dismiss();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		// Runs whether or not the reflection succeeded, so a dismiss is always attempted.
		LeiDianHDActivity.contestDialog.dismiss();
	}
}
