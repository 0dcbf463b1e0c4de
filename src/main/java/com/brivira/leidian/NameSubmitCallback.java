/*
 * Login callback for the name dialog: it logs the result, hides the waiting indicator and, on code
 * 0, sends message 21 to the activity's uiHandler.
 */
package com.brivira.leidian;

import android.util.Log;

import com.brivira.net.ResultCallback;

final class NameSubmitCallback implements ResultCallback {
	 final NameSubmitListener outerListener; 

	NameSubmitCallback(NameSubmitListener listener) {
		this.outerListener = listener;
	}
	@Override
	public final void onResult(String result, int code) {
		Log.w("msg", result + "--" + code);
		Game.instance.hideWaiting();
		if (code == 0) {
			LeiDianHDActivity.instance.uiHandler
					.sendEmptyMessage(21);
		}
	}
 
}
