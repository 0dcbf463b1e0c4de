/*
 * Confirm-button handler for the coin dialog raised by message 10. It plays the sound at index 9
 * when sound is on, adds 100 coins, refreshes game state, then clears the purchasing flag.
 */
package com.brivira.leidian;

import android.content.DialogInterface;

/**
 * 购买金币确认按钮点击
 */
final class BuyCoinsListener implements DialogInterface.OnClickListener {

	private final GameMessageHandler handler;
	
	BuyCoinsListener(GameMessageHandler handler){
		this.handler=handler;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		if (Game.soundOn) {
			Game.soundPool.play(
					Game.soundIds.get(9), 
					1, 1, 0, 0, 1);
		}
		Game.coins += 100;
		LeiDianHDActivity.gameLogic.refreshState();
		Game.purchasing=false;
	}

}
