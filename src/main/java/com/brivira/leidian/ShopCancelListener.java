/*
 * Back-button handler for the coin dialog of message 10: clearing the purchasing flag is its only
 * effect.
 */
package com.brivira.leidian;

import android.content.DialogInterface;

/**
 * 购买金币取消按钮点击
 */
final class ShopCancelListener implements DialogInterface.OnClickListener {
	
	private final GameMessageHandler handler;
	
	ShopCancelListener(GameMessageHandler handler){
		this.handler=handler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Game.purchasing=false;
	}

}
