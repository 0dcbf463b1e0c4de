/*
 * Positive-button handler for the locked-level prompt: it calls unlockLevel on the shared
 * gameLogic, then closes the prompt.
 */
package com.brivira.leidian;

import android.content.DialogInterface;

final class LockedLevelConfirmListener implements
		DialogInterface.OnClickListener {
	final LockedLevelRunnable parent; 

	LockedLevelConfirmListener( LockedLevelRunnable runnable) {
		this.parent = runnable;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		LeiDianHDActivity.gameLogic.unlockLevel();
		dialog.dismiss();
	}
}
