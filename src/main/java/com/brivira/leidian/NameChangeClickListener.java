/*
 * Rename-button handler for the contest profile dialog. It reads the name field and rejects
 * lengths outside 1 to 8. Otherwise it encodes the name and sends a login request whose reply
 * NameChangeCallback handles.
 */
package com.brivira.leidian;

import android.view.View;
import android.widget.EditText;

import com.app.codec.UsernameEncoder;
import com.brivira.net.NetManager;
import com.brivira.net.ResultCallback;

import java.lang.reflect.Field;

/**
 * 修改昵称按钮点击，修改昵称
 */
final class NameChangeClickListener implements View.OnClickListener{

	public final void onClick(View v) {
		// The guard is cleared first, so message 23 can open a profile dialog again whichever
		// branch runs.
		LeiDianHDActivity.profileShowing = false;
		final ResultCallback callback=new NameChangeCallback(this);
		final EditText nameEditText = (EditText) LeiDianHDActivity.contestDialog.findViewById(R.id.my_name);
		String newName = nameEditText.getText().toString();
		// For example, "" or a 9-character name posts message 20, while "abc" is sent to the
		// server.
		if(newName.length() > 8 || newName.length() <= 0){
			LeiDianHDActivity.instance.uiHandler.sendEmptyMessage(20);
			try {
				Field field = LeiDianHDActivity.contestDialog.getClass().getSuperclass()
						.getDeclaredField("mShowing");
				field.setAccessible(true);
				// Setting the private showing field to false makes a later dismiss() leave the
				// dialog on screen, so the name can be corrected.
				field.set(LeiDianHDActivity.contestDialog, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Game.loadingDialog.closePopups();
		} else {		
			String userName = UsernameEncoder.encode(newName);
			NetManager.getInstance().login(userName, callback);
		}
	}
}
