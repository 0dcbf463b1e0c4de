/*
 * Negative-button handler for the locked-level prompt: it closes the prompt and does nothing else.
 */
package com.brivira.leidian;

import android.content.DialogInterface;

final class LockedLevelCancelListener implements
		DialogInterface.OnClickListener { 
	final LockedLevelRunnable parent; 

	LockedLevelCancelListener( LockedLevelRunnable runnable) {
		this.parent = runnable;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
