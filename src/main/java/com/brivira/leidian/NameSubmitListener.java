/*
 * Submit handler for the profile dialog. It reads the typed name and rejects it unless it has 1 to
 * 8 characters. Otherwise it encodes the name with UsernameEncoder and passes it to
 * NetManager.login, with a NameSubmitCallback that reports the result.
 */
package com.brivira.leidian;

import android.view.View;
import android.widget.EditText;

import com.app.codec.UsernameEncoder;
import com.brivira.net.NetManager;

import java.lang.reflect.Field;

final class NameSubmitListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		// Message 14 is sent before the length check, so both rejected and accepted names send it.
		LeiDianHDActivity.instance.uiHandler.sendEmptyMessage(14);
		LeiDianHDActivity.profileShowing = false;
		NameSubmitCallback callback = new NameSubmitCallback( this);
		EditText nameInput = (EditText) LeiDianHDActivity.profileDialog
				.findViewById(R.id.my_name);
		String name = nameInput.getText().toString();
		// Example: a 9-character name or an empty one sends message 20, hides the waiting
		// indicator and returns without calling login.
		if (name.length() > 8 || name.length() <= 0) {
			LeiDianHDActivity.instance.uiHandler.sendEmptyMessage(20);
			try {
				// 将 mShowing 置为 false，之后的 dismiss 不会关闭对话框
				Class parent = LeiDianHDActivity.profileDialog.getClass().getSuperclass();
				Field field = parent.getDeclaredField("mShowing");
				field.setAccessible(true);
				field.set(LeiDianHDActivity.profileDialog, false);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			Game.instance.hideWaiting();
			return;
		}
		NetManager.getInstance().login(
				UsernameEncoder.encode(name), callback);
	}
}
