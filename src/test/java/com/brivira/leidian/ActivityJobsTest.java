package com.brivira.leidian;

import static com.brivira.leidian.LeiDianHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.TextView;

import com.app.billing.PayManager;
import com.app.update.GameStatusChecker;
import com.brivira.net.NetManager;
import com.brivira.stub.GameServerStub;

import java.time.Duration;
import java.util.Hashtable;
import java.util.function.BooleanSupplier;

import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The activity's handlers, dialogs, the server client and the stand-ins. */
@RunWith(JavaxRunner.class)
public class ActivityJobsTest {
	/**
	 * The profile dialogs show this toast for an empty name as well as an over-long one; the
	 * first-run name entry has a separate empty-name toast.
	 */
	static final String TOO_LONG = "您输入的用户名太长！";
	static final String RENAMED = "昵称修改成功";
	static final String UPLOADED = "上传成功！请到首页选择争霸选项看排行！";

	/**
	 * The activity started in setUp; its uiHandler and resultHandler are the entry points the
	 * tests drive.
	 */
	LeiDianHDActivity activity;

	@Before
	public void setUp() throws Exception {
		activity = start();
	}

	@After
	public void tearDown() throws Exception {
		stop();
	}

	/** Answers come on the server's and the client's threads: idle until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 250 rounds of idle plus 20 ms sleep, about five seconds; the final assert fails
		// the test if the condition never became true.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); ++i) {
			idle();
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Idling right after sending means the handler, and anything it posts for immediate running,
	 * has finished before the caller asserts.
	 */
	void ui(int what) {
		activity.uiHandler.sendEmptyMessage(what);
		idle();
	}

	/** A dialog whose dismiss was skipped still shows on screen although isShowing() says no. */
	static boolean onScreen(Dialog dialog) {
		// isAttachedToWindow reflects the window itself, so this tells whether the dialog really
		// left the screen.
		return dialog.getWindow().getDecorView().isAttachedToWindow();
	}

	/** A logged-in player's result of 1234 uploaded while the server is down. */
	void uploadWithServerDown() throws Exception {
		// Logging in needs the running server, so it has to happen before server.stop, leaving
		// Game.userId non-zero for the upload.
		loggedIn("甲");
		Game.points = 1234;
		server.stop();
		// Message 14 is the result upload; with the server down the client ends with a
		// network-error toast.
		ui(14);
		waitFor(() -> "网络异常!".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The loading dialog that uiHandler 14 showed (the answer may have closed it already). */
	static Dialog loadingShown() {
		// ShadowDialog keeps dismissed dialogs in its list, so the loading dialog is found even
		// after the answer closed it; get() throws if none was ever shown.
		Dialog loading = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).findFirst().get();
		assertTrue(texts(loading.getWindow().getDecorView()).contains("数据加载中,请稍候....."));
		return loading;
	}

	void loggedIn(String name) throws InterruptedException {
		NetManager.getInstance().login(name, null);
		waitFor(() -> Game.userId != 0);
	}

	@Test
	public void coinPurchasesConfirmedChangeProgressAndSave() {
		Game.coins = 100;
		// GameMessageHandler code, change of coins, crystals, bonus points.
		int[][] cases = { { 2, -20, 5, 0 }, { 5, -20, 0, 2000 }, { 10, 100, 0, 0 }, { 11, 160, 0, 0 } };
		for (int[] c : cases) {
			int coins = Game.coins, crystals = Game.crystals, bonus = Game.bonusPoints;
			// Each confirmation must clear this flag, so it is set again before every message.
			Game.purchasing = true;
			ui(c[0]);
			clickButton(AlertDialog.BUTTON_POSITIVE);
			assertEquals(coins + c[1], Game.coins);
			assertEquals(crystals + c[2], Game.crystals);
			assertEquals(bonus + c[3], Game.bonusPoints);
			assertFalse(Game.purchasing);
			if (c[0] == 5) {
				assertEquals("购买成功！", ShadowToast.getTextOfLatestToast());
			}
		}
		// Zeroing first means the values checked next can only come from what the confirmations
		// saved.
		Game.coins = Game.crystals = Game.bonusPoints = 0;
		assertTrue(Game.load());
		assertEquals(320, Game.coins);
		assertEquals(5, Game.crystals);
		assertEquals(2000, Game.bonusPoints);
	}

	@Test
	public void coinPurchasesCancelledChangeNothing() {
		Game.coins = 100;
		for (int what : new int[] { 2, 5, 10, 11 }) {
			Game.purchasing = true;
			ui(what);
			Dialog offer = openDialog();
			clickButton(AlertDialog.BUTTON_NEGATIVE);
			assertFalse(Game.purchasing);
			assertFalse(offer.isShowing());
		}
		assertEquals(100, Game.coins);
		assertEquals(0, Game.crystals + Game.bonusPoints);
		// No save happened, since cancelling writes nothing.
		assertFalse(Game.load());
	}

	@Test
	public void billingRequestsAnswerUnpaidAndGrantNothing() {
		Object[][] cases = { { activity.uiHandler, 1, "pay_firepower" }, { activity.uiHandler, 3, "pay_zuhe" },
				{ activity.uiHandler, 4, "pay_addnl" }, { activity.uiHandler, 6, "cash2" },
				{ activity.uiHandler, 7, "cash5" }, { activity.uiHandler, 8, "cash10" },
				{ activity.uiHandler, 9, "cash20" }, { activity.resultHandler, 0, "game_jh" },
				{ activity.resultHandler, 1, "pay_fh" }, { activity.resultHandler, 2, "cash2_dj" } };
		for (Object[] c : cases) {
			Game.purchasing = true;
			((android.os.Handler) c[0]).sendEmptyMessage((Integer) c[1]);
			idle();
			assertEquals(c[2], PayManager.lastItem);
			assertFalse(Game.purchasing);
		}
		assertEquals(0, Game.coins + Game.gems + Game.crystals + Game.bonusPoints);
		assertFalse(Game.planeUnlocked[1] || Game.planeUnlocked[2] || Game.planeUnlocked[3] || Game.stageOpen[2]);

		// Firepower already allowed: no request, the purchase just ends.
		Game.payAllowed = Game.purchasing = PayManager.payPending = true;
		PayManager.lastItem = null;
		ui(1);
		assertNull(PayManager.lastItem);
		assertFalse(Game.purchasing || PayManager.payPending);
	}

	@Test
	public void announcementShowsOnceAndCloses() {
		// The menu sent 18 at the start.
		InfoDialog info = LeiDianHDActivity.infoDialog;
		assertTrue(info.isShowing());
		assertTrue(texts(info.getWindow().getDecorView()).contains(GameStatusChecker.getActivityContent()));
		// A second 18 while the announcement shows keeps the same dialog, and the count of
		// announcements stays 1.
		ui(18);
		assertSame(info, LeiDianHDActivity.infoDialog);
		assertEquals(1, ScreensTest.announcements());

		info.findViewById(R.id.l_alert_dialog_button_right).performClick();
		idle();
		assertFalse(info.isShowing());
		// Once closed, 18 builds a new dialog rather than reusing the old one.
		ui(18);
		assertTrue(LeiDianHDActivity.infoDialog.isShowing());
		assertNotSame(info, LeiDianHDActivity.infoDialog);
	}

	@Test
	public void profileShowsPlayerAndRenames() throws Exception {
		ui(19);
		// Sending 19 twice still leaves only one profile dialog shown.
		ui(19);
		MyInfoDialog2 profile = LeiDianHDActivity.profileDialog;
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MyInfoDialog2).count());
		String shown = texts(profile.getWindow().getDecorView());
		// A fresh player shows id 0, the far-away rank text and 0 points.
		assertTrue(shown, shown.contains("用户ID:0") && shown.contains("名次:千里之外") && shown.contains("积分:0"));

		TextView name = profile.findViewById(R.id.my_name);
		for (String bad : new String[] { "", "一二三四五六七八九" }) {
			// The click also uploads (uiHandler 14), whose toast may come late: look for 20's own.
			ShadowToast.reset();
			name.setText(bad);
			profile.findViewById(R.id.my_submit).performClick();
			idle();
			assertTrue(ShadowToast.showedToast(TOO_LONG));
			assertTrue(onScreen(profile));
		}
		name.setText("雷电一号");
		profile.findViewById(R.id.my_submit).performClick();
		waitFor(() -> ShadowToast.showedToast(RENAMED));
		// The server keeps names by player id, so the rename reached it under Game.userId.
		assertEquals("雷电一号", server.names.get(Game.userId));
		assertEquals("雷电一号", Game.userName);

		profile.findViewById(R.id.l_alert_dialog_button_right).performClick();
		idle();
		assertFalse(onScreen(profile));
	}

	@Test
	public void contestProfileShowsPlayerAndRenames() throws Exception {
		ui(23);
		MyInfoDialog contest = LeiDianHDActivity.contestDialog;
		String shown = texts(contest.getWindow().getDecorView());
		assertTrue(shown, shown.contains("争霸赛名次:千里之外") && shown.contains("地区成绩:0") && shown.contains("全国成绩:0"));

		TextView name = contest.findViewById(R.id.my_name);
		// Nine characters are refused here as in the other profile.
		name.setText("一二三四五六七八九");
		contest.findViewById(R.id.my_submit).performClick();
		idle();
		assertEquals(TOO_LONG, ShadowToast.getTextOfLatestToast());
		assertTrue(onScreen(contest));

		// A name with a space is accepted.
		name.setText("蓝天 勇士");
		contest.findViewById(R.id.my_submit).performClick();
		waitFor(() -> RENAMED.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("蓝天 勇士", server.names.get(Game.userId));

		contest.findViewById(R.id.l_alert_dialog_button_right).performClick();
		idle();
		assertFalse(onScreen(contest));
	}

	@Test
	public void nameEntryRefusesEmptyAndLongNamesThenLogsIn() throws Exception {
		// The menu sent 12 at the start: no name yet.
		AlertDialog entry = (AlertDialog) openDialog();
		TextView input = findEdit(entry.getWindow().getDecorView());
		// Each row is a refused input and its toast; here seven characters are already too long.
		String[][] refused = { { "", "不能为空！" }, { "一二三四五六七", TOO_LONG } };
		for (String[] r : refused) {
			input.setText(r[0]);
			clickButton(AlertDialog.BUTTON_POSITIVE);
			assertEquals(r[1], ShadowToast.getTextOfLatestToast());
			assertTrue(onScreen(entry));
		}
		// A result not yet uploaded survives the login's answer.
		Game.points = 500;
		input.setText("王牌飞行员");
		entry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(onScreen(entry));
		waitFor(() -> "王牌飞行员".equals(Game.userName));
		assertEquals("王牌飞行员", server.names.get(Game.userId));
		// The registration code the client keeps equals the one the server issued for this id.
		assertEquals(server.codes.get(Game.userId), Game.regCode);
		assertEquals(500, Game.points);
	}

	@Test
	public void uploadReachesServerAndContestProfileShowsItsRanking() throws Exception {
		loggedIn("甲");
		Hashtable table = new Hashtable();
		// Player 99 at 5000 ranks above 1234, so the contest profile must show rank 2, the
		// player's 1234 and the 5000.
		table.put(99, new int[] { 5000, 5000 });
		server.results.put(MIDlet.gameKey, table);
		Game.points = 1234;
		ui(14);
		Dialog loading = loadingShown();
		waitFor(() -> UPLOADED.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(loading.isShowing());
		// The server stores each result as an int array under the player's id, score first.
		assertEquals(1234, ((int[]) table.get(Game.userId))[0]);

		ui(23);
		String shown = texts(LeiDianHDActivity.contestDialog.getWindow().getDecorView());
		assertTrue(shown, shown.contains("争霸赛名次:2") && shown.contains("地区成绩:1234") && shown.contains("全国成绩:5000"));
	}

	@Test
	public void uploadWithServerDownKeepsResultAndReconnectResends() throws Exception {
		uploadWithServerDown();
		assertFalse(loadingShown().isShowing());
		// A failed upload keeps the player id and points pending for a later resend.
		assertEquals(Game.userId, Game.pendingId);
		assertEquals(1234, Game.pendingPoints);

		// The server comes back with its players; the reconnect 3 s later resends the result.
		GameServerStub back = GameServerStub.start(Integer.parseInt(RuntimeEnvironment.getApplication().getString(R.string.server_port)));
		back.names.putAll(server.names);
		back.codes.putAll(server.codes);
		server = back;
		// Moving the main looper's clock 3 s runs the reconnect the client posted for later.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor(() -> Game.pendingId == 0);
		assertEquals(1234, ((int[]) ((Hashtable) back.results.get(MIDlet.gameKey)).get(Game.userId))[0]);
		assertEquals(1234, Game.points);
	}

	@Test
	public void resultHandlerToasts() {
		// Messages 3 and 17 only show a toast.
		activity.resultHandler.sendEmptyMessage(3);
		idle();
		assertEquals("复活成功.", ShadowToast.getTextOfLatestToast());
		activity.resultHandler.sendEmptyMessage(17);
		idle();
		assertEquals("即将进入极速模式，准备好！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void stages4And12And16OpenPlanes1To3AndSaveThem() {
		// Message 2401 at stage 3, 11 and 15 unlocks planes 1, 2 and 3 in turn.
		int[] before = { 3, 11, 15 };
		for (int plane = 1; plane < 4; ++plane) {
			assertFalse(Game.planeUnlocked[plane]);
			LeiDianHDActivity.gameLogic.stage = before[plane - 1];
			ui(2401);
			assertTrue(Game.planeUnlocked[plane]);
		}
		// An unlock shows no toast of its own.
		assertNull(LeiDianHDActivity.toast);
		// Clearing plane 3 and loading it back proves the unlock was saved.
		Game.planeUnlocked[3] = false;
		assertTrue(Game.load());
		assertTrue(Game.planeUnlocked[3]);
	}

	@Test
	public void exchangeDialogCancelsAndSends() throws Exception {
		// The target is shown in the dialog's text and the detail is the item the send records.
		activity.sendTarget = "客服中心";
		activity.sendDetail = "兑换码A1";
		activity.resultHandler.sendEmptyMessage(11);
		idle();
		Dialog exchange = openDialog();
		assertTrue(texts(exchange.getWindow().getDecorView()).contains("兑换请求将发送至：客服中心"));
		clickButton(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(exchange.isShowing());
		assertNull(PayManager.lastItem);

		// Sent twice: each send runs on a thread of its own.
		for (int sent = 1; sent <= 2; ++sent) {
			final int toasts = sent;
			activity.resultHandler.sendEmptyMessage(11);
			idle();
			exchange = openDialog();
			clickButton(AlertDialog.BUTTON_POSITIVE);
			assertFalse(exchange.isShowing());
			// The send runs on its own thread, so the test waits until the toast count reaches
			// this round's number.
			waitFor(() -> ShadowToast.shownToastCount() == toasts);
			assertEquals("兑换失败！", ShadowToast.getTextOfLatestToast());
			assertEquals("兑换码A1", PayManager.lastItem);
		}
	}

	@Test
	public void uploadRefusedForUnknownPlayer() throws Exception {
		// No login was made, so the upload goes out for an unknown player and the server refuses
		// it.
		Game.points = 700;
		ui(14);
		waitFor(() -> "上传失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(loadingShown().isShowing());
		// A refused upload is not kept for resending, unlike a network failure.
		assertEquals(0, Game.pendingId + Game.pendingPoints);
		assertTrue(server.results.isEmpty());
	}

	@Test
	public void resendWithoutAnswerStaysQuietAndKeepsResult() throws Exception {
		uploadWithServerDown();
		int toasts = ShadowToast.shownToastCount();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The sleep gives the resend's thread time to fail against the stopped server before
		// toasts are counted again.
		Thread.sleep(300);
		idle();
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals(1234, Game.pendingPoints);
	}
}
