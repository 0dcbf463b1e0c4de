package com.brivira.leidian;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.app.billing.PayManager;
import com.brivira.net.NetManager;

import java.util.Timer;

import javax.microedition.game.MidletRegistry;
import javax.microedition.midlet.MIDlet;

/**
 * The launcher: shows the game, holds the two handlers, the dialogs and their listeners, and
 * hands the game one frame every 50 ms (20 frames a second).
 */
public final class LeiDianHDActivity extends MIDlet {
	public static LeiDianHDActivity instance;
	public static Game gameLogic;
	public static InfoDialog infoDialog;
	public static MyInfoDialog2 profileDialog;
	public static MyInfoDialog contestDialog;
	/** True while a profile dialog is open, so a second one is not opened over it. */
	public static boolean profileShowing;
	/** When LockedLevelRunnable last showed its dialog. */
	public static long lockedDialogTime;
	/** Made by uiHandler 2401, shown by onStageCleared. */
	public static Toast toast;

	public static View.OnClickListener infoCloseListener;
	public static View.OnClickListener infoCancelListener;
	public static View.OnClickListener profileCloseListener;
	public static View.OnClickListener profileOkListener;
	public static View.OnClickListener profileRenameListener;
	public static View.OnClickListener contestCloseListener;
	public static View.OnClickListener contestOkListener;
	public static View.OnClickListener contestRenameListener;

	public Handler uiHandler;
	public Handler resultHandler;
	public Thread workerThread;
	public Context context;
	public PayManager payManager;
	/** What the exchange dialog sends, and to whom. */
	public String sendDetail = "";
	public String sendTarget = "";

	private Timer timer;
	// A frame is posted only when the last one has run, so a busy UI thread skips frames
	// rather than piling them up.
	private static volatile boolean framePending;
	private static final Runnable frame = new Runnable() {
		public void run() {
			framePending = false;
			gameLogic.tick();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		context = this;
		uiHandler = new GameMessageHandler(this);
		resultHandler = new MessageHandler(this);
		payManager = new PayManager(this);
		workerThread = new BackgroundThread(this);
		infoCloseListener = new CloseDialogListener();
		infoCancelListener = new CloseDialogAltListener();
		profileCloseListener = new CloseEditDialogListener();
		profileOkListener = new ProfileDialogCloseListener();
		profileRenameListener = new NameSubmitListener();
		contestCloseListener = new CloseSecondDialogListener();
		contestOkListener = new ForceDismissDialogListener();
		contestRenameListener = new NameChangeClickListener();
		// The dialogs of an earlier start are gone with it.
		profileShowing = false;
		infoDialog = null;
		framePending = false;
		// The handlers exist before the game, which posts to them as it starts.
		gameLogic = new Game();
		NetManager.getInstance().registerListeners();
		MidletRegistry.getInstance(this).show(gameLogic);
		timer = new Timer();
		timer.schedule(new RefreshTimerTask(), 50, 50);
	}

	@Override
	protected void onPause() {
		super.onPause();
		gameLogic.onStateChange(3);
	}

	@Override
	protected void onResume() {
		super.onResume();
		gameLogic.onStateChange(4);
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		gameLogic.stopMusic();
		super.onDestroy();
	}

	/** From the timer's thread: the frame itself runs on the UI thread. */
	static void onTimerTick() {
		if (!framePending) {
			framePending = true;
			instance.uiHandler.post(frame);
		}
	}

	public final void showToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public final void showBuySuccess() {
		showToast("购买成功！");
	}

	public final void showExchangeDialog(String target) {
		new AlertDialog.Builder(this)
				.setTitle("兑换")
				.setMessage("兑换请求将发送至：" + target)
				.setPositiveButton("发送", new DialogSendClickListener(this))
				.setNegativeButton("取消", new DialogDismissListener(this))
				.setOnKeyListener(new SearchKeyListener(this))
				.create().show();
	}

	/** On workerThread, after the send: reports the billing service's answer. */
	public final void fetchSendResult() {
		final String answer = PayManager.paid ? "兑换成功！" : "兑换失败！";
		// A thread starts once; the next send needs a new one.
		workerThread = new BackgroundThread(this);
		runOnUiThread(new Runnable() {
			public void run() {
				showToast(answer);
			}
		});
	}

	static void onStageCleared() {
		toast.show();
		gameLogic.openNextStage();
	}

	static void onStageReset() {
		// Shown: the stored toast is done with.
		toast = null;
	}
}
