/*
 * Shows a player's profile: a title, id, editable name, code, rank and two score values. It also
 * has left, right and submit buttons, whose labels and click handlers come from the constructor.
 * The constructor only stores these values. onCreate runs on the first show, inflates
 * R.layout.l_alert_myinfo and copies each value into its view and each handler onto its button.
 * The dialog never dismisses itself; any closing is left to the handlers passed in.
 */
package com.brivira.leidian;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public final class MyInfoDialog extends Dialog {
    Context context;

    String title;
    String id;
    String name;
    String code;
    /**
     * Stays null when the constructor receives the zero-rank text.
     */
    String rank;
    String newScore;
    String score;
    String leftText;
    String rightText;
    String submitText;

    TextView titleView;
    TextView idView;
    /**
     * Holds the name the player can edit; the dialog itself never reads the edited text back.
     */
    EditText nameEdit;
    TextView codeView;
    TextView rankView;
    TextView newScoreView;
    TextView scoreView;

    Button leftButton;
    Button rightButton;
    Button submitButton;

    View.OnClickListener leftListener;
    View.OnClickListener rightListener;
    View.OnClickListener submitListener;

    public MyInfoDialog(Context context, String title, String id, String name,
                        String code, String rank, String newScore, String score,
                        String leftText, View.OnClickListener leftListener, String rightText,
                        View.OnClickListener rightListener, String submitText,
                        View.OnClickListener submitListener) {
        // The dialog window uses the l_alert_dialog_DialogAlert style.
        super(context, R.style.l_alert_dialog_DialogAlert);
        this.context = context;
        this.title = title;
        this.id = id;
        this.name = name;
        this.code = code;
        // The exact text 名次：0 is dropped, so rank stays null and the rank view shows no text. A
        // null rank argument throws here.
        if (!rank.equals("名次：0")) {
            this.rank = rank;
        }
        this.score = score;
        this.newScore = newScore;
        this.leftText = leftText;
        this.leftListener = leftListener;
        this.rightText = rightText;
        this.rightListener = rightListener;
        this.submitText = submitText;
        this.submitListener = submitListener;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which look up views inside
        // it.
        setContentView(R.layout.l_alert_myinfo);

        this.titleView = (TextView) findViewById(R.id.l_alert_dialog_title);
        this.titleView.setText(this.title);

        this.idView = (TextView) findViewById(R.id.myid);
        this.idView.setText(this.id);

        this.nameEdit = (EditText) findViewById(R.id.my_name);
        this.nameEdit.setText(this.name);

        this.codeView = (TextView) findViewById(R.id.my_code);
        this.codeView.setText(this.code);

        this.rankView = (TextView) findViewById(R.id.my_mingci);
        this.rankView.setText(this.rank);

        this.scoreView = (TextView) findViewById(R.id.my_jifen);
        this.scoreView.setText(this.score);

        this.newScoreView = (TextView) findViewById(R.id.my_newjifen);
        this.newScoreView.setText(this.newScore);

        this.leftButton = (Button) findViewById(R.id.l_alert_dialog_button_left);
        this.leftButton.setText(this.leftText);
        this.leftButton.setOnClickListener(this.leftListener);

        // An empty leftText hides the left button but keeps its space, as View.INVISIBLE does.
        // leftText must not be null.
        if (this.leftText.equals("")) {
            this.leftButton.setVisibility(View.INVISIBLE);
        }

        this.rightButton = (Button) findViewById(R.id.l_alert_dialog_button_right);
        this.rightButton.setText(this.rightText);
        this.rightButton.setOnClickListener(this.rightListener);

        // The submit button uses the my_submit view, apart from the left and right pair, and stays
        // visible even when its label is empty.
        this.submitButton = (Button) findViewById(R.id.my_submit);
        this.submitButton.setText(this.submitText);
        this.submitButton.setOnClickListener(this.submitListener);
    }
}
