package com.brivira.leidian;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brivira.engine.MusicPlayer;
import com.brivira.stub.GameServerStub;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The host: starts LeiDianHDActivity under Robolectric on a 480x800 display, lets the frame
 * timer run, applies the steps given in -Dhost.script, prints toasts and open dialogs, and writes
 * the game view to numbered PNG files in -Dhost.out (default target/screens) after each step. It
 * does the host's part only.
 *
 * Steps, separated by ';' (coordinates are logical, 480x800):
 *   wait N            run N frames (50 ms each)
 *   until S           run frames until the game shows screen S (3000 at most)
 *   tap X Y           touch down and up
 *   drag X1 Y1 X2 Y2  touch down, move in ten steps, up
 *   text WORD         type WORD into the open dialog's text field
 *   button positive|negative    press a button of the open AlertDialog
 *   click ID          click the view with that id name in the open dialog
 *   pause, resume     the system pauses or resumes the activity
 *   restart           the system destroys the activity and starts it again
 */
@RunWith(JavaxRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeiDianHost {
	static int shot;
	static File out;

	static GameServerStub server;
	static ActivityController<LeiDianHDActivity> controller;
	static Toast shownToast;

	/** Starts the game server's stand-in and the activity, as the host does. */
	static LeiDianHDActivity start() throws Exception {
		ShadowLog.stream = System.out;
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		server = GameServerStub.start(Integer.parseInt(RuntimeEnvironment.getApplication().getString(R.string.server_port)));
		controller = Robolectric.buildActivity(LeiDianHDActivity.class).setup();
		return controller.get();
	}

	static void stop() throws Exception {
		server.stop();
	}

	@Test
	public void run() throws Exception {
		out = new File(System.getProperty("host.out", "target/screens"));
		out.mkdirs();
		LeiDianHDActivity activity = start();
		String script = System.getProperty("host.script", "wait 40");
		for (String step : script.split(";")) {
			String[] words = step.trim().split("\\s+");
			System.out.println("host: " + step.trim());
			if ((words[0].equals("text") || words[0].equals("button") || words[0].equals("click")) && openDialog() == null) {
				System.out.println("host: no dialog is open");
				continue;
			}
			switch (words[0]) {
			case "wait":
				frames(Integer.parseInt(words[1]));
				break;
			case "until":
				for (int i = 0; i < 3000 && Game.screenId != Integer.parseInt(words[1]); ++i) {
					frames(1);
				}
				break;
			case "tap":
				tap(number(words[1]), number(words[2]));
				break;
			case "drag":
				touch(MotionEvent.ACTION_DOWN, number(words[1]), number(words[2]));
				for (int i = 1; i <= 10; ++i) {
					touch(MotionEvent.ACTION_MOVE, number(words[1]) + (number(words[3]) - number(words[1])) * i / 10,
							number(words[2]) + (number(words[4]) - number(words[2])) * i / 10);
					frames(1);
				}
				touch(MotionEvent.ACTION_UP, number(words[3]), number(words[4]));
				break;
			case "text":
				findEdit(openDialog().getWindow().getDecorView()).setText(words.length > 1 ? words[1] : "");
				break;
			case "button":
				clickButton(words[1].equals("positive") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
				break;
			case "pause":
				controller.pause();
				break;
			case "resume":
				controller.resume();
				break;
			case "restart":
				controller.pause().stop().destroy();
				controller = Robolectric.buildActivity(LeiDianHDActivity.class).setup();
				activity = controller.get();
				break;
			case "click":
				openDialog().findViewById(activity.getResources().getIdentifier(words[1], "id", activity.getPackageName())).performClick();
				break;
			}
			idle();
			MusicPlayer music = LeiDianHDActivity.gameLogic.music;
			System.out.println("host: screen " + Game.screenId + ", coins " + Game.coins + ", stage " + LeiDianHDActivity.gameLogic.stage
					+ ", music " + (music == null || music.player == null ? "none" : music.currentTrack + " state " + music.player.getState()));
			Toast toast = ShadowToast.getLatestToast();
			if (toast != shownToast && toast != null) {
				shownToast = toast;
				System.out.println("host: toast: " + (toast.getView() == null ? ShadowToast.getTextOfLatestToast() : texts(toast.getView())));
			}
			Dialog open = openDialog();
			if (open != null) {
				System.out.println("host: dialog shows: " + texts(open.getWindow().getDecorView()));
			}
			screenshot();
		}
		activity.finish();
		stop();
	}

	static float number(String s) {
		return Float.parseFloat(s);
	}

	static EditText findEdit(View view) {
		if (view instanceof EditText) {
			return (EditText) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
				EditText edit = findEdit(((ViewGroup) view).getChildAt(i));
				if (edit != null) {
					return edit;
				}
			}
		}
		return null;
	}

	/** The dialog shown last of those still showing. */
	static Dialog openDialog() {
		java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; --i) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + " ";
		}
		String text = "";
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
				text += texts(((ViewGroup) view).getChildAt(i));
			}
		}
		return text;
	}

	static void clickButton(int which) {
		((AlertDialog) openDialog()).getButton(which).performClick();
		idle();
	}

	static void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Runs n frames at once, as the timer would hand them to the UI thread. */
	static void ticks(int n) {
		for (int i = 0; i < n; ++i) {
			LeiDianHDActivity.gameLogic.tick();
		}
		idle();
	}

	static void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		LeiDianHDActivity.gameLogic.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		idle();
	}

	/**
	 * Lets the activity's timer run n frames on the wall clock, handing each to the main looper,
	 * whose clock moves on by the same 50 ms so that what the game posts for later runs in time.
	 */
	static void frames(int n) throws InterruptedException {
		for (int i = 0; i < n; ++i) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The game view drawn as the 480x800 screen shows it. */
	static Bitmap render() {
		View view = LeiDianHDActivity.gameLogic;
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	static void screenshot() throws Exception {
		Bitmap bitmap = render();
		File file = new File(out, String.format("%03d.png", ++shot));
		try (FileOutputStream stream = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("host: wrote " + file);
	}
}
