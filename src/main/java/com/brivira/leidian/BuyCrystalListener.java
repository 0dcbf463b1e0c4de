/*
 * Confirm-button handler for the crystal dialog raised by message 5. It trades 20 coins for 2000
 * bonus points, clears the purchasing flag, refreshes game state and shows the success notice.
 */
package com.brivira.leidian;

import android.content.DialogInterface;

/**
 * 购买能量结晶确认按钮点击
 */
final class BuyCrystalListener implements DialogInterface.OnClickListener {
	
	private final GameMessageHandler handler;
	
	BuyCrystalListener(GameMessageHandler handler){
		this.handler=handler;
	}
	

	public final void onClick(DialogInterface dialog, int which) {
		if (Game.soundOn) {
			Game.soundPool.play(
					Game.soundIds.get(9), 
					1, 1, 0, 0, 1);
		}
		Game.coins -= 20;
		Game.bonusPoints += 2000;
		Game.purchasing = false;
		LeiDianHDActivity.gameLogic.refreshState();
		// The activity is reached through the handler given at construction.
		handler.activity.showBuySuccess();
	}

}
