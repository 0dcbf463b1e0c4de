/*
 * On click, uses reflection to write true into the mShowing field declared by the dialog's direct
 * superclass. Any failure, such as a missing field, is only printed.
 */
package com.brivira.leidian;

import android.content.DialogInterface;

import java.lang.reflect.Field;

final class ShowingListener implements DialogInterface.OnClickListener {
	final Game owner;

	ShowingListener(Game owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, true); // 恢复显示标记，让弹出框可以正常关闭
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
