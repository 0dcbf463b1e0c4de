/*
 * Timer task that calls LeiDianHDActivity.onTimerTick each time it runs.
 */
package com.brivira.leidian;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
	@Override
	public final void run() {
		LeiDianHDActivity.onTimerTick();
	}
}
