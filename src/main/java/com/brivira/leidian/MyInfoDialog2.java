/*
 * Shows a player-info dialog with an ID, an editable name, a code, a rank and a score. It has
 * three buttons, each with its own click listener. The constructor keeps the strings and
 * listeners, and onCreate inflates the layout, fills each view and wires the buttons. An empty
 * left label makes the left button invisible.
 */
package com.brivira.leidian;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public final class MyInfoDialog2 extends Dialog {
	String title;
	String id;
	String name;
	String code;
	String rank;
	String score;
	String leftText;
	String rightText;
	String submitText;
	TextView titleView;
	TextView idView;
	EditText nameInput;
	TextView codeView;
	TextView rankView;
	TextView scoreView;
	Button leftButton;
	Button rightButton;
	Button submitButton;
	Context context;
	View.OnClickListener leftListener;
	View.OnClickListener rightListener;
	View.OnClickListener submitListener;

	public MyInfoDialog2(Context context, String title, String id, String name, String code, String rank,
			String score, String leftText, View.OnClickListener leftListener, String rightText,
			View.OnClickListener rightListener, String submitText, View.OnClickListener submitListener) {
		super(context, R.style.l_alert_dialog_DialogAlert);
		this.context = context;
		this.title = title;
		this.id = id;
		this.name = name;
		this.code = code;
		// When rank is exactly 名次：0, the field stays null and the rank view gets null text. rank
		// must be non-null for this check.
		if (!rank.equals("名次：0")) {
			this.rank = rank;
		}

		this.score = score;
		this.leftText = leftText;
		this.leftListener = leftListener;
		this.rightText = rightText;
		this.rightListener = rightListener;
		this.submitText = submitText;
		this.submitListener = submitListener;
	}

	@Override
	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.l_alert_myinfo);
		this.titleView = (TextView) this.findViewById(R.id.l_alert_dialog_title);
		this.titleView.setText(this.title);
		this.idView = (TextView) this.findViewById(R.id.myid);
		this.idView.setText(this.id);
		// Unlike the other fields, the name is shown in an EditText, so the user can change it.
		this.nameInput = (EditText) this.findViewById(R.id.my_name);
		this.nameInput.setText(this.name);
		this.codeView = (TextView) this.findViewById(R.id.my_code);
		this.codeView.setText(this.code);
		this.rankView = (TextView) this.findViewById(R.id.my_mingci);
		this.rankView.setText(this.rank);
		this.scoreView = (TextView) this.findViewById(R.id.my_jifen);
		this.scoreView.setText(this.score);
		this.leftButton = (Button) this.findViewById(R.id.l_alert_dialog_button_left);
		this.leftButton.setText(this.leftText);
		this.leftButton.setOnClickListener(this.leftListener);
		// leftText must be non-null. INVISIBLE keeps the button's layout space.
		if (this.leftText.equals("")) {
			this.leftButton.setVisibility(View.INVISIBLE);
		}

		this.rightButton = (Button) this.findViewById(R.id.l_alert_dialog_button_right);
		this.rightButton.setText(this.rightText);
		this.rightButton.setOnClickListener(this.rightListener);
		// Submit has its own listener, separate from the left and right buttons.
		this.submitButton = (Button) this.findViewById(R.id.my_submit);
		this.submitButton.setText(this.submitText);
		this.submitButton.setOnClickListener(this.submitListener);
	}
}
