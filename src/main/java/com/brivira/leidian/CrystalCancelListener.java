/*
 * Back-button handler for the crystal dialog of message 5: it only clears the purchasing flag, so
 * coins and points stay as they were.
 */
package com.brivira.leidian;

import android.content.DialogInterface;

/**
 * 购买能量结晶取消按钮点击
 */
final class CrystalCancelListener implements DialogInterface.OnClickListener {
	
	private final GameMessageHandler handler;
	
	CrystalCancelListener(GameMessageHandler handler){
		this.handler=handler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Game.purchasing = false;
	}

}
