/*
 * Key handler for the locked-level prompt. It returns true only for the search key, which consumes
 * that key; every other key returns false and keeps its normal handling.
 */
package com.brivira.leidian;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class LockedLevelKeyListener implements                                           
		DialogInterface.OnKeyListener { 
	final LockedLevelRunnable parent;

	LockedLevelKeyListener(LockedLevelRunnable runnable) {
		this.parent = runnable;
	}
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_SEARCH;                                                  
	}
}
