/*
 * Shows a two-button alert. The constructor stores the title, message, button labels and click
 * listeners, and onCreate inflates the layout and copies them into its views. The left button is
 * made invisible when its label is empty; the right button is always shown.
 */
package com.brivira.leidian;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class InfoDialog extends Dialog {
	String title;
	String message;
	String leftText;
	String rightText;
	TextView titleView;
	TextView messageView;
	Button leftButton;
	Button rightButton;
	Context context;
	View.OnClickListener leftListener;
	View.OnClickListener rightListener;

	public InfoDialog(Context context, String title, String message, String leftText,
			View.OnClickListener leftListener, String rightText, View.OnClickListener rightListener) {
		// The stored strings and listeners reach the views only in onCreate, so set them through
		// this constructor.
		super(context, R.style.l_alert_dialog_DialogAlert);
		this.context = context;
		this.title = title;
		this.message = message;
		this.leftText = leftText;
		this.leftListener = leftListener;
		this.rightText = rightText;
		this.rightListener = rightListener;
	}

	@Override
	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.l_alert_dialog_info);
		this.titleView = (TextView) this.findViewById(R.id.l_alert_dialog_title);
		this.titleView.setText(this.title);
		this.messageView = (TextView) this.findViewById(R.id.l_alert_dialog_msg);
		this.messageView.setText(this.message);
		this.leftButton = (Button) this.findViewById(R.id.l_alert_dialog_button_left);
		this.leftButton.setText(this.leftText);
		this.leftButton.setOnClickListener(this.leftListener);
		// leftText must be non-null here. INVISIBLE keeps the button's space in the layout, so the
		// right button does not shift.
		if (this.leftText.equals("")) {
			this.leftButton.setVisibility(View.INVISIBLE);
		}

		this.rightButton = (Button) this.findViewById(R.id.l_alert_dialog_button_right);
		this.rightButton.setText(this.rightText);
		this.rightButton.setOnClickListener(this.rightListener);
	}
}
