package com.brivira.leidian;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.widget.EditText;

import com.app.billing.PayManager;
import com.brivira.engine.GameUtil;
import com.brivira.engine.MusicPlayer;
import com.brivira.engine.RenderState;
import com.brivira.engine.ui.TextStyle;
import com.brivira.net.NetManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.game.GameImage;
import javax.microedition.game.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.recordstore.RecordStore;

/**
 * The game view: the screens (0 menu, 1 stage select, 2 shop, 3 stage, 4-6 plane unlock, 7 coin
 * offer), the player's progress and its saving, music and sound.
 */
public final class Game extends GameData {
	public static Game instance;
	public static ScreenConfig screen = new ScreenConfig();
	public static int screenSize = 480;
	public static GameImage screenSource;
	public static GameImage scaledScreen;
	public static float touchAnchorX;
	public static float touchAnchorY;
	public static float touchOffsetX;
	public static float touchOffsetY;
	public static TextStyle titleStyle = new TextStyle(0xFFE040);
	public static TextStyle bodyStyle = new TextStyle(0xFFFFFF);
	public static TextStyle hudFont = new TextStyle(0xFFFFFF);
	public static PopupManager loadingDialog = new PopupManager();

	// Progress, saved by refreshState.
	public static int coins;
	public static int gems;
	public static int crystals;
	public static int bonusPoints;
	public static int planeLevel = 1;
	public static int supportLevel = 1;
	public static int bombCount;
	public static int shieldCount;
	public static int healConvertCount;
	public static boolean[] planeUnlocked = new boolean[] { true, false, false, false };
	public static boolean[] stageOpen = new boolean[22];
	public static int[] stars = new int[22];
	public static int chosenPlane;
	public static int userId;
	public static String userName = "";
	public static String regCode = "";

	// As the server last sent them.
	public static int rankIndex = -1;
	public static int points;
	public static int regionScore;
	public static int nationalScore;
	public static int pendingId;
	public static int pendingPoints;

	public static boolean purchasing;
	public static boolean payAllowed;
	public static boolean dialogShowing;
	public static boolean popupShown;
	public static boolean tutorialActive;
	public static int tutorialState;
	public static int tutorialResumeState = 3;
	public static int tutorialTicks;

	static final String[] menuItems = { "开始游戏", "战机强化", "个人资料", "争霸排行", "退出游戏" };
	// One per hint: on entering the shop, at ticks 20, 30, 31, 40, 41 and 42, and the last at 50.
	static final String[] tutorialHints = { "点击战机选择出战的战机", "点击购买按钮强化战机和道具",
			"道具可在关卡中点击使用", "金币不足时可用宝石兑换", "拖动战机躲避子弹、攻击敌机", "击败关底BOSS即可过关",
			"准备好后点击右下角按钮出击", "教程结束，祝您好运！" };

	public GameImage backButtonNormal;
	public GameImage backButtonPressed;
	public int stage = 1;
	/** The screen the shop's back button returns to. */
	public int shopReturn;
	boolean announced;
	MusicPlayer music;
	Vector menuMeteors = new Vector();
	int tutorialStep;

	public Game() {
		instance = this;
		// The shop outlives an activity restart; it acts on the game that runs now.
		LevelSelectScreen.getInstance().game = this;
		Context context = getContext();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		onSizeChanged(metrics.widthPixels, metrics.heightPixels, 0, 0);
		RenderState.initSheets();
		this.backButtonNormal = loadImage("/back_nor.png");
		this.backButtonPressed = loadImage("/back_pre.png");
		loadStageImages();
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundIds.put(2, soundPool.load(context, R.raw.snd_blast, 1));
		soundIds.put(9, soundPool.load(context, R.raw.snd_buy, 1));
		// A fresh account starts with the tutorial; a saved one goes on as it was saved.
		if (!load()) {
			tutorialActive = true;
		}
		setFocusable(true);
		screenId = 0;
		changeScreen();
	}

	/** The layout scales by the view's real size, should it differ from the display's. */
	@Override
	protected final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		screenWidth = width;
		screenHeight = height;
		MIDlet.setScreenSize(width, height);
		RenderState.setClip(width, height);
	}

	public static GameImage loadGameImage(String path) {
		return GameUtil.loadSprite(path);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void upgradePlane(int plane) {
		++planeLevel;
	}

	/** Only an unlocked plane flies; the shop still shows a locked one with its note. */
	public static void selectPlane(int plane) {
		if (planeUnlocked[plane]) {
			chosenPlane = plane;
		}
	}

	/** One frame: the current screen moves on, then the view is redrawn. */
	public final void tick() {
		// A paused game (the activity in the background) stands still.
		if (!isShown()) {
			return;
		}
		GameUtil.tick();
		switch (screenId) {
		case 0:
			if (GameUtil.tickCount % 10 == 0) {
				this.menuMeteors.addElement(new Meteor(GameUtil.randomBetween(0, 2), (byte) (GameUtil.randomBool() ? 30 : 31)));
			}
			for (int i = this.menuMeteors.size() - 1; i >= 0; --i) {
				Meteor meteor = (Meteor) this.menuMeteors.elementAt(i);
				meteor.update();
				if (meteor.x + meteor.width < 0 || meteor.y + meteor.height < 0) {
					this.menuMeteors.removeElementAt(i);
				}
			}
			break;
		case 2:
			// The tutorial's clock stops while a hint is up, so the hints counted one tick apart
			// come one after the other.
			if (!popupShown) {
				LevelSelectScreen.getInstance().updateEvents();
			}
			break;
		case 3:
			updateStage();
			break;
		}
		requestRedraw();
	}

	/** Enters the screen that screenId names. */
	public final void changeScreen() {
		LevelSelectScreen shop = LevelSelectScreen.getInstance();
		switch (screenId) {
		case 0:
		case 1:
		case 2:
			playMusic("/main.mid");
			if (screenId == 0 && !this.announced) {
				this.announced = true;
				sendUi(18);
				if (userName.length() == 0) {
					sendUi(12);
				}
			}
			if (screenId == 2) {
				shop.loadResources(this);
				// The shop takes no touch on a fresh account until a hint's OK, wherever it is opened from.
				if (tutorialActive && this.tutorialStep == 0) {
					showTutorialStep();
				}
			}
			break;
		case 4:
		case 5:
		case 6:
			// The paid unlock of the plane; the shop stays underneath.
			purchasing = true;
			sendUi(3);
			screenId = 2;
			break;
		case 7:
			// The coins can't pay: offer coins instead.
			purchasing = true;
			sendUi(10);
			screenId = 2;
			break;
		}
	}

	/** Plays the track unless it already plays; with the sound switched off, nothing plays. */
	final void playMusic(String track) {
		if (soundOn && this.music != null && track.equals(this.music.currentTrack)) {
			return;
		}
		stopMusic();
		if (!soundOn) {
			return;
		}
		this.music = new MusicPlayer(track);
	}

	public final void stopMusic() {
		if (this.music != null) {
			this.music.release();
			this.music = null;
		}
	}

	/** The activity's pause (onStateChange 3) holds the track... */
	@Override
	protected final void pause() {
		super.pause();
		if (this.music != null) {
			this.music.pause();
		}
	}

	/** ...and its resume lets it play on from there. */
	@Override
	protected final void resume() {
		super.resume();
		if (this.music != null && this.music.player != null) {
			this.music.player.start();
		}
	}

	static void sendUi(int what) {
		LeiDianHDActivity.instance.uiHandler.sendEmptyMessage(what);
	}

	@Override
	protected final void drawScene(Graphics g) {
		RenderState.applyClip(g);
		g.setColor(0x101830);
		g.fillRect(0, 0, screenWidth, screenHeight);
		switch (screenId) {
		case 0:
			for (int i = 0; i < this.menuMeteors.size(); ++i) {
				((Meteor) this.menuMeteors.elementAt(i)).draw(g, 0, 0);
			}
			g.setFont(RenderState.sheetH.font);
			for (int i = 0; i < menuItems.length; ++i) {
				drawText(g, menuItems[i], 240, 300 + i * 90, 0xFFFFFF);
			}
			break;
		case 1:
			g.setFont(RenderState.sheetD.font);
			drawText(g, "选择关卡", 240, 40, 0xFFE040);
			for (int n = 1; n <= 21; ++n) {
				drawText(g, "第" + n + "关" + (isOpen(n) ? starText(n) : " 锁"), stageX(n) + 65, stageY(n) + 20,
						isOpen(n) ? 0xFFFFFF : 0x808080);
			}
			drawText(g, "返回", 240, 740, 0xFFFFFF);
			break;
		case 2:
			LevelSelectScreen.getInstance().render(g);
			break;
		case 3:
			drawStage(g);
			break;
		}
	}

	private static void drawText(Graphics g, String text, int x, int y, int color) {
		g.setColor(color);
		g.drawString(text, (int) (x * MIDlet.scaleX), (int) (y * MIDlet.scaleY), Graphics.TOP | Graphics.HCENTER);
	}

	private static String starText(int n) {
		String text = " ";
		for (int i = 0; i < stars[n]; ++i) {
			text += "★";
		}
		return text;
	}

	static boolean isOpen(int n) {
		return n == 1 || stageOpen[n];
	}

	private static int stageX(int n) {
		return 25 + (n - 1) % 3 * 145;
	}

	private static int stageY(int n) {
		return 110 + (n - 1) / 3 * 85;
	}

	@Override
	protected final void onTouchDown(float x, float y) {
		RenderState.beginTap(x, y);
		float lx = x / MIDlet.scaleX, ly = y / MIDlet.scaleY;
		switch (screenId) {
		case 0:
			for (int i = 0; i < menuItems.length; ++i) {
				if (GameUtil.inRectF(lx, ly, 90, 290 + i * 90, 300, 70)) {
					menuSelect(i);
				}
			}
			break;
		case 1:
			for (int n = 1; n <= 21; ++n) {
				if (GameUtil.inRectF(lx, ly, stageX(n), stageY(n), 130, 70)) {
					stageSelect(n);
				}
			}
			if (GameUtil.inRectF(lx, ly, 140, 720, 200, 70)) {
				screenId = 0;
				changeScreen();
			}
			break;
		case 2:
			LevelSelectScreen.getInstance().handleTouch(x, y);
			// The shop buys on the press and saves nothing itself: keep what a purchase changed.
			refreshState();
			break;
		case 3:
			touchStage(0, x, y);
			break;
		}
	}

	@Override
	protected final void onTouchMove(float x, float y) {
		RenderState.beginDrag(x, y);
		if (screenId == 2) {
			LevelSelectScreen.getInstance().handleTouch(x, y);
		} else if (screenId == 3) {
			touchStage(1, x, y);
		}
	}

	@Override
	protected final void onTouchUp(float x, float y) {
		RenderState.beginRelease(x, y);
		if (screenId == 2) {
			LevelSelectScreen shop = LevelSelectScreen.getInstance();
			shop.handleTouch(x, y);
			// The back and start buttons act on release.
			if (shop.pressedFlags[5]) {
				shop.pressedFlags[5] = false;
				screenId = this.shopReturn;
				if (screenId != 3) {
					changeScreen();
				}
			} else if (shop.pressedFlags[6] && shop.showBottomButtons) {
				shop.pressedFlags[6] = false;
				screenId = 3;
				startStage(this.stage);
			}
		} else if (screenId == 3) {
			touchStage(2, x, y);
		}
		RenderState.resetTouch();
	}

	final void menuSelect(int item) {
		switch (item) {
		case 0:
			screenId = 1;
			changeScreen();
			break;
		case 1:
			openShop(0, false);
			break;
		case 2:
			sendUi(19);
			break;
		case 3:
			sendUi(23);
			break;
		case 4:
			sendUi(0);
			break;
		}
	}

	final void stageSelect(int n) {
		if (isOpen(n)) {
			this.stage = n;
			openShop(1, true);
		} else {
			LeiDianHDActivity.instance.uiHandler.post(new LockedLevelRunnable(LeiDianHDActivity.instance));
		}
	}

	/** Opens the shop; back returns to the given screen, and the start button shows when asked. */
	final void openShop(int returnScreen, boolean withStart) {
		this.shopReturn = returnScreen;
		LevelSelectScreen.getInstance().showBottomButtons = withStart;
		screenId = 2;
		changeScreen();
	}

	/** Shows the tutorial's current hint; its OK lets the player go on. */
	public final void showTutorialStep() {
		if (popupShown) {
			return;
		}
		popupShown = true;
		String hint = tutorialHints[Math.min(this.tutorialStep, tutorialHints.length - 1)];
		++this.tutorialStep;
		new AlertDialog.Builder(LeiDianHDActivity.instance).setTitle("提示").setMessage(hint).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						popupShown = false;
						tutorialState = tutorialResumeState;
					}
				}).create().show();
	}

	public final void endTutorial() {
		tutorialActive = false;
		this.tutorialStep = tutorialHints.length - 1;
		refreshState();
	}

	/** Opens the stage after the current one (three stars earned) and saves. Stages 4, 12 and 16 bring planes 1, 2 and 3. */
	public final void openNextStage() {
		if (this.stage < 21) {
			stageOpen[this.stage + 1] = true;
		}
		planeUnlocked[this.stage == 3 ? 1 : this.stage == 11 ? 2 : this.stage == 15 ? 3 : 0] = true;
		refreshState();
	}

	/** Asks for the paid opening of every stage; the answer comes from the billing service. */
	public final void unlockLevel() {
		purchasing = true;
		LeiDianHDActivity.instance.resultHandler.sendEmptyMessage(0);
	}

	/** Hands a purchase detail to the billing service, then fetches its answer in the background. */
	public final void dispatch(Activity activity, String detail) {
		PayManager.pay(detail);
		sendUi(13);
	}

	public final void hideWaiting() {
		loadingDialog.closePopups();
	}

	/** The name given at a stage's end: kept, then the result is uploaded. */
	public final void submitName(String name, Context context, DialogInterface dialog) {
		if (name.length() == 0 || name.length() > 6) {
			LeiDianHDActivity.instance.showToast("请输入1-6个字的昵称");
			return;
		}
		userName = name;
		refreshState();
		NetManager.getInstance().login(name, null);
		sendUi(14);
		new ShowingListener(this).onClick(dialog, 0);
		dialog.dismiss();
	}

	/** Asks for a name to submit the score with, then goes back to the given screen. */
	final void offerSubmit() {
		EditText input = new EditText(LeiDianHDActivity.instance);
		input.setText(userName);
		new AlertDialog.Builder(LeiDianHDActivity.instance).setTitle("提交成绩").setView(input)
				.setPositiveButton("提交", new SubmitListener(this, LeiDianHDActivity.instance, input))
				.setNegativeButton("返回", new ShowingListener(this)).setCancelable(false).create().show();
	}

	/** Saves the player's progress. */
	public final void refreshState() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeInt(coins);
			out.writeInt(gems);
			out.writeInt(crystals);
			out.writeInt(bonusPoints);
			out.writeInt(planeLevel);
			out.writeInt(supportLevel);
			out.writeInt(bombCount);
			out.writeInt(shieldCount);
			out.writeInt(healConvertCount);
			for (int i = 0; i < planeUnlocked.length; ++i) {
				out.writeBoolean(planeUnlocked[i]);
			}
			for (int i = 0; i < stageOpen.length; ++i) {
				out.writeBoolean(stageOpen[i]);
				out.writeInt(stars[i]);
			}
			out.writeBoolean(tutorialActive);
			out.writeInt(userId);
			out.writeUTF(userName);
			out.writeUTF(regCode);
		} catch (IOException ex) {
			GameUtil.logError(ex);
		}
		RecordStore.open("progress").storeRecord(bytes.toByteArray());
	}

	/** Reads the saved progress; false on a first start. */
	static boolean load() {
		RecordStore store = RecordStore.open("progress");
		if (store.getRecordCount() == 0) {
			return false;
		}
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord()));
		try {
			coins = in.readInt();
			gems = in.readInt();
			crystals = in.readInt();
			bonusPoints = in.readInt();
			planeLevel = in.readInt();
			supportLevel = in.readInt();
			bombCount = in.readInt();
			shieldCount = in.readInt();
			healConvertCount = in.readInt();
			for (int i = 0; i < planeUnlocked.length; ++i) {
				planeUnlocked[i] = in.readBoolean();
			}
			for (int i = 0; i < stageOpen.length; ++i) {
				stageOpen[i] = in.readBoolean();
				stars[i] = in.readInt();
			}
			tutorialActive = in.readBoolean();
			userId = in.readInt();
			userName = in.readUTF();
			regCode = in.readUTF();
		} catch (IOException ex) {
			GameUtil.logError(ex);
		}
		return true;
	}
}
