package com.brivira.leidian;

import android.app.AlertDialog;

final class LockedLevelRunnable implements Runnable {
	final LeiDianHDActivity parent; 

	LockedLevelRunnable(LeiDianHDActivity activity) {
		this.parent = activity;
	}
	@Override
	public final void run() {
		// Shows at most one dialog per 3000 ms. The shared lockedDialogTime is reset first, so
		// repeat posts within 3 s do nothing.
		if (System.currentTimeMillis() - LeiDianHDActivity.lockedDialogTime > 3000L) {
			AlertDialog.Builder builder;
			LeiDianHDActivity.lockedDialogTime = System.currentTimeMillis();
			builder = new AlertDialog.Builder(this.parent);
			builder.setTitle("关卡开启");
			builder.setMessage("此关卡暂未开启，请在上一关卡取得三星好成绩后方可免费开启。也可选择直接进行全部关卡开启。");
			// Back does not close it, so the dialog ends only through one of its buttons.
			builder.setCancelable(false);
			builder.setPositiveButton("立即开启",
					new LockedLevelConfirmListener( this));
			builder.setNegativeButton("继续游戏",  
					new LockedLevelCancelListener( this)); 
			builder.setOnKeyListener(new LockedLevelKeyListener( this)); 
			builder.create().show();
		}
	}
}
