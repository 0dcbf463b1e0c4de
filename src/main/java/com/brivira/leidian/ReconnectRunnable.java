/*
 * Registers the network listeners again, then resends the pending result held in Game.pendingId
 * and Game.pendingPoints.
 */
package com.brivira.leidian;

import com.brivira.net.NetManager;

final class ReconnectRunnable implements Runnable {
	final LeiDianHDActivity activity;

	ReconnectRunnable(LeiDianHDActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		NetManager.getInstance().registerListeners();
		NetManager.resendResult(Game.pendingId, Game.pendingPoints);
	}
}
