/*
 * Confirm-button handler for the coin dialog raised by message 11. It plays the sound at index 9
 * when sound is on, adds 160 coins, clears the purchasing flag and refreshes game state.
 */
package com.brivira.leidian;

import android.content.DialogInterface;

/**
 * 购买金币确认按钮点击
 */
final class BuyBonusCoinsListener implements DialogInterface.OnClickListener {
	
	private final GameMessageHandler handler;
	
	BuyBonusCoinsListener(GameMessageHandler handler){
		this.handler=handler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (Game.soundOn) {
			Game.soundPool.play(
					Game.soundIds.get(9), 
					1, 1, 0, 0, 1);
		}
		Game.coins += 160;
		Game.purchasing = false;
		LeiDianHDActivity.gameLogic.refreshState();
	}
}
