/*
 * Close handler for the profile dialog of message 19. It clears the showing guard, forces the
 * private showing field to true, and dismisses the dialog.
 */
package com.brivira.leidian;

import android.view.View;

import java.lang.reflect.Field;

/**
 * 个人资料对话框按钮点击，关闭对话框
 */
final class ProfileDialogCloseListener implements View.OnClickListener {

	public final void onClick(View v) {
		LeiDianHDActivity.profileShowing=false;
		try {
			Field field = LeiDianHDActivity.profileDialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(LeiDianHDActivity.profileDialog, true);
			LeiDianHDActivity.profileDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This dismiss runs even when reflection fails, so the dialog closes either way.
		LeiDianHDActivity.profileDialog.dismiss();
	}

}
