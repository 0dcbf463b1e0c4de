package com.app.billing;

import android.app.Activity;

import com.brivira.leidian.Game;

/**
 * Stand-in for the billing service, whose SDK can't be had. It answers unpaid to every item, so
 * nothing is charged and the game grants nothing.
 */
public final class PayManager {
	/** True while the game waits for an answer; every answer clears it. */
	public static boolean payPending;
	/** The answer the service gives: unpaid. */
	public static boolean paid;
	/** The item last asked for, so one can see that a request arrived. */
	public static String lastItem;

	private final Activity activity;

	public PayManager(Activity activity) {
		this.activity = activity;
	}

	public static void pay(String item) {
		lastItem = item;
		// The answer has come: the purchase is over, and (unpaid) nothing was bought.
		payPending = false;
		Game.purchasing = false;
	}

	public void exitGame() {
		this.activity.finish();
	}
}
