/*
 * Carries out UI actions that other code requests by message number, on this handler's thread.
 * Codes 0 to 2 start purchases through PayManager. Codes 3, 4 and 17 show toasts. Codes 10 and 12
 * pass an empty string or the activity's sendDetail to gameLogic.dispatch, and code 11 opens the
 * exchange dialog for sendTarget. Any other code is ignored.
 */
package com.brivira.leidian;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.billing.PayManager;

final class MessageHandler extends Handler {
	
	final LeiDianHDActivity activity;
	MessageHandler(LeiDianHDActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			PayManager.pay("game_jh"); 
			break;
		case 1:
			PayManager.pay("pay_fh");
			break;
		case 2:
			PayManager.pay("cash2_dj");
			break;
		case 3: //复活成功
			Toast.makeText(activity, "复活成功.", Toast.LENGTH_SHORT).show();
			break;
		case 4: //提示战体已解锁
			// Builds a custom toast from R.layout.toast and sets its text here instead of using
			// makeText.
			View layout = activity.getLayoutInflater().inflate(
					R.layout.toast,
					(ViewGroup) activity.findViewById(R.id.toast_layout_root));
			TextView text = (TextView) layout.findViewById(R.id.text);
			text.setText("请确认该战体 已解锁！");
			Toast toast = new Toast(activity.getApplicationContext());
			// The -100 y offset moves the toast up from centre.
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, -100);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(layout);
			toast.show();
			break;
		case 10:
			LeiDianHDActivity.gameLogic.dispatch(LeiDianHDActivity.instance,
					"");
			break;
		case 11: 
			// The activity's sendTarget must be set before message 11 is posted, because it is
			// read only when the message is handled.
			activity.showExchangeDialog(activity.sendTarget); 
			break;
		case 12:
			// Same call as code 10, but it passes activity.sendDetail, so that field must be
			// filled before 12 is posted.
			LeiDianHDActivity.gameLogic.dispatch(LeiDianHDActivity.instance,
					activity.sendDetail);
			break;
		case 17://进入极速模式，准备好
			Toast.makeText(activity, "即将进入极速模式，准备好！",
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
