/*
 * Runs the activity's fetchSendResult on its own thread once started.
 */
package com.brivira.leidian;

final class BackgroundThread extends Thread {
	final LeiDianHDActivity activity;
	BackgroundThread(LeiDianHDActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		activity.fetchSendResult();
	}
}
