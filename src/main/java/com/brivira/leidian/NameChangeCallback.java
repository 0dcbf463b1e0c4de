/*
 * Callback for the rename login request. It logs the reply, closes the loading popups, and on sign
 * 0 posts message 21 so the UI handler shows the rename success toast.
 */
package com.brivira.leidian;

import android.util.Log;

import com.brivira.net.ResultCallback;

/**
 * 修改昵称回调
 */
final class NameChangeCallback implements ResultCallback {
	
	private final NameChangeClickListener owner;
	
	NameChangeCallback(NameChangeClickListener owner){
		this.owner=owner;
	}

	public final void onResult(String responseMsg, int responseSign) {
		Log.w("msg", responseMsg+"--"+responseSign);
		Game.loadingDialog.closePopups();
		if(responseSign==0){
			LeiDianHDActivity.instance.uiHandler.sendEmptyMessage(21);	
		}
	}

}
