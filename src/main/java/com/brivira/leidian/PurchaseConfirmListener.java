/*
 * Confirm handler for the purchase dialog of message 2. It trades 20 coins for 5 crystals,
 * refreshes game state, plays the sound at index 9 when sound is on, and clears the purchasing
 * flag.
 */
package com.brivira.leidian;

import android.content.DialogInterface;

/**
 * 购买确认对话框确定按钮点击
 */
final class PurchaseConfirmListener implements DialogInterface.OnClickListener {
	
	private final GameMessageHandler handler;
	
	PurchaseConfirmListener(GameMessageHandler handler){
		
		this.handler=handler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Game.coins -= 20;
		Game.crystals += 5;
		LeiDianHDActivity.gameLogic.refreshState();
		if (Game.soundOn) {
			Game.soundPool.play(
					Game.soundIds.get(9), 
					1, 1, 0, 0, 1);
		}
		Game.purchasing = false;
	}

}
