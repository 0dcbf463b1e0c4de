/*
 * Back-button handler for the user-name dialog of message 12. It clears the dialog flag and forces
 * the dialog's private showing field to true through reflection, so dismiss() still closes the
 * dialog after UsernameInputListener has set that field false.
 */
package com.brivira.leidian;

import android.content.DialogInterface;

import java.lang.reflect.Field;

/**
 * 放弃输入用户名按钮点击
 */
final class KeepOpenDismissListener implements DialogInterface.OnClickListener{
	
	private final GameMessageHandler handler;
	
	KeepOpenDismissListener(GameMessageHandler handler){
		this.handler=handler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Game.dialogShowing=false;
		try {
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.dismiss();
	}

}
