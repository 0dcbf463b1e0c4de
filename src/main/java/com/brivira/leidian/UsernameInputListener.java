/*
 * Confirm handler for the user-name dialog of message 12. An empty or too long name sets the
 * dialog's private showing field to false, so the dismiss that follows a button click leaves the
 * dialog open, and a toast explains why. A valid name sets the field back to true, dismisses the
 * dialog, plays a sound and sends a login with no callback.
 */
package com.brivira.leidian;

import android.content.DialogInterface;
import android.widget.EditText;

import com.brivira.net.NetManager;

import java.lang.reflect.Field;

/**
 * 输入用户名确定按钮点击
 */
final class UsernameInputListener implements DialogInterface.OnClickListener {
	
	private final EditText edit;
	
	private final GameMessageHandler handler;
	
	UsernameInputListener(GameMessageHandler handler,EditText edit){
		this.handler=handler;
		this.edit=edit;
	}

	public final void onClick(DialogInterface dialog, int which) {
		String userName = edit.getText().toString();
		if (userName != null && !userName.equals("")) {
			// For example, "abcdef" (6 characters) is accepted but "abcdefg" (7) is rejected; this
			// limit is lower than the 8 allowed when renaming.
			if(userName.length()>6){
				// 保持对话框不关闭
				try {
					Field field = dialog.getClass().getSuperclass()
							.getDeclaredField("mShowing");
					field.setAccessible(true);
					field.set(dialog, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.activity.showToast("您输入的用户名太长！");
			}else{
				try {
					Field field = dialog.getClass().getSuperclass()
							.getDeclaredField("mShowing");
					field.setAccessible(true);
					// The field is reset to true in case an earlier rejected try left it false,
					// which would make dismiss() do nothing.
					field.set(dialog, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				if (Game.soundOn) {
					Game.soundPool.play(
							Game.soundIds.get(9), 
							1, 1, 0, 0, 1);
				}
				// The name is sent as typed, without the encoding used when renaming.
				NetManager.getInstance().login(userName, null);				
			}
		} else {
			try {
				Field field = dialog.getClass().getSuperclass()
						.getDeclaredField("mShowing");
				field.setAccessible(true);
				field.set(dialog, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.activity.showToast("不能为空！");
		}
	}

}
