/*
 * Handles the submit button of a name dialog. Both branches use reflection to write false into the
 * mShowing field of the dialog's superclass. With a network, it passes the typed name, context and
 * dialog to Game.submitName. Without one, it shows a short toast.
 */
package com.brivira.leidian;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * 玩家点提交的响应事件
 */
final class SubmitListener implements DialogInterface.OnClickListener {
	final Game owner;
	private final EditText input;
	private final Context context;

	SubmitListener(Game owner, Context context, EditText nameInput) {
		this.owner = owner;
		this.context = context;
		this.input = nameInput;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 先判断有无网络连接
		if (Game.isNetworkAvailable(this.context)) {
			try {
				Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
				field.setAccessible(true);
				field.set(dialog, false); // 让点提交按钮的时候弹出框不关闭
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The name is read from the EditText at click time, so it includes every edit made
			// before the tap.
			this.owner.submitName(this.input.getText().toString(), this.context, dialog);
		} else {
			try {
				Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
				field.setAccessible(true);
				field.set(dialog, false); // 让点提交按钮的时候弹出框不关闭
			} catch (Exception e) {
				e.printStackTrace();
			}

			Toast.makeText(this.context, "网络连接错误,请检查网络重新提交.", Toast.LENGTH_SHORT).show();
		}
	}
}
