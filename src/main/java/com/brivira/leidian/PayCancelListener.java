/*
 * Back-button handler for the purchase dialog of message 2: it only clears the purchasing flag, so
 * coins and crystals are unchanged.
 */
package com.brivira.leidian;

import android.content.DialogInterface;

/**
 * 购买道具取消按钮点击
 */
final class PayCancelListener implements DialogInterface.OnClickListener {
	
	private final GameMessageHandler handler;
	
	PayCancelListener(GameMessageHandler handler){
		this.handler=handler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Game.purchasing = false;
	}
}
