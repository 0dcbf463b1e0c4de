/*
 * Robolectric tests that drive the game's activity through LeiDianHost and check the screens
 * outside a stage: the menu, stage select, shop and tutorial, plus saved progress. Each test gets
 * a freshly started activity from setUp and stops it in tearDown. In between, it taps screen
 * coordinates, presses dialog buttons by their text and advances ticks. It then reads the static
 * Game fields, rendered pixels, shown dialogs and toasts. Tests often set Game fields such as
 * coins, gems or planeUnlocked directly before acting, so that a case is reached without playing.
 */
package com.brivira.leidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.app.billing.PayManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.game.GameImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens outside a stage (menu, stage select, shop, tutorial) and the saved progress. */
@RunWith(JavaxRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {
	/**
	 * Reassigned by the progress test once the activity has been destroyed and built again.
	 */
	LeiDianHDActivity activity;

	@Before
	public void setUp() throws Exception {
		activity = LeiDianHost.start();
	}

	@After
	public void tearDown() throws Exception {
		LeiDianHost.stop();
	}

	/** Presses the button with this text in the dialog shown last. */
	static void press(String text) {
		// Searches only the most recent dialog's view tree, then idles so that the click's effects
		// have run before the caller asserts.
		Button button = button(LeiDianHost.openDialog().getWindow().getDecorView(), text);
		button.performClick();
		LeiDianHost.idle();
	}

	/**
	 * Depth-first, pre-order search that returns the first Button whose text matches exactly, or
	 * null. A view that is not a ViewGroup fails the loop condition at once, so leaves end the
	 * recursion.
	 */
	static Button button(View view, String text) {
		if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
			return (Button) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); ++i) {
			Button found = button(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static String dialogText() {
		Dialog open = LeiDianHost.openDialog();
		// With no dialog open this gives "", so a later contains check fails as an assertion
		// instead of throwing.
		return open == null ? "" : LeiDianHost.texts(open.getWindow().getDecorView());
	}

	/** Opens the shop from the menu and takes the first tutorial hint, as a new player does. */
	static void openShopFromMenu() {
		// The menu item at (240, 410) opens the shop as screen 2, and the shop's first hint must
		// be dismissed before it takes touches.
		LeiDianHost.tap(240, 410);
		press("确定");
	}

	/** The shop's buy button of row i. */
	static void buy(int row) {
		// Rows are 70 px apart from y 415, so row 0 is at 415 and row 2 at 555.
		LeiDianHost.tap(430, 415 + 70 * row);
	}

	static int pixel(int x, int y) {
		return LeiDianHost.render().getPixel(x, y);
	}

	static long announcements() {
		// Counts every InfoDialog shown so far, including dismissed ones, so a second announcement
		// would raise the count even if it had closed.
		return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof InfoDialog).count();
	}

	@Test
	public void startShowsMenuWithMeteorsAnnouncementOnceAndAsksName() {
		LeiDianHost.ticks(25);
		assertEquals(0, Game.screenId);
		Game game = LeiDianHDActivity.gameLogic;
		assertFalse(game.menuMeteors.isEmpty());
		Meteor meteor = (Meteor) game.menuMeteors.elementAt(0);
		int x = meteor.x;
		game.tick();
		assertTrue(meteor.x < x);
		assertEquals("/main.mid", game.music.currentTrack);
		assertEquals(1, announcements());
		assertTrue(dialogText().contains("请输入您的用户名"));
		// To the stage select and back: the announcement does not come again.
		LeiDianHost.tap(240, 320);
		LeiDianHost.tap(240, 750);
		assertEquals(0, Game.screenId);
		assertEquals(1, announcements());
	}

	@Test
	public void menuItemsLeadToStageSelectShopProfilesAndExit() {
		LeiDianHost.tap(240, 320);
		assertEquals(1, Game.screenId);
		LeiDianHost.tap(240, 750);
		LeiDianHost.tap(240, 410);
		assertEquals(2, Game.screenId);
		assertFalse(LevelSelectScreen.getInstance().showBottomButtons);
		press("确定");
		LeiDianHost.tap(60, 770);
		assertEquals(0, Game.screenId);
		LeiDianHost.tap(240, 500);
		assertTrue(LeiDianHDActivity.profileDialog.isShowing());
		assertTrue(dialogText().contains("积分:"));
		press("确定");
		assertFalse(LeiDianHDActivity.profileDialog.isShowing());
		LeiDianHost.tap(240, 590);
		assertTrue(LeiDianHDActivity.contestDialog.isShowing());
		assertTrue(dialogText().contains("争霸赛名次:"));
		press("确定");
		LeiDianHost.tap(240, 680);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shopChoosesEachPlaneAndShowsLockedOnesNoteAndLock() throws Exception {
		openShopFromMenu();
		// The lock shades the right edge of each locked plane's slot; plane 0's stays clear.
		int clear = pixel(42 + 89, 300);
		for (int plane = 1; plane < 4; ++plane) {
			assertNotEquals(clear, pixel(42 + 110 * plane + 89, 300));
		}
		// A pixel of the plane-button image is used as the reference colour expected at (403,
		// 179).
		int planeButton = new GameImage("qia_but_nor3.png").bitmap.getPixel(50, 3);
		for (int plane = 0; plane < 4; ++plane) {
			// Slot centres are at 82 + 110 * plane, so plane 1 is tapped at x 192.
			LeiDianHost.tap(82 + 110 * plane, 300);
			// A locked plane shows but never becomes the one that flies.
			assertEquals(0, Game.chosenPlane);
			// The unlock note (yellow text) and the plane button show for a locked plane only.
			assertEquals(plane != 0, pixel(403, 179) == planeButton);
			assertEquals(plane != 0, yellowIn(330, 152, 150, 22));
		}
		Game.planeUnlocked[2] = true;
		LeiDianHost.tap(82 + 110 * 2, 300);
		assertEquals(2, Game.chosenPlane);
	}

	static boolean yellowIn(int x, int y, int w, int h) {
		Bitmap bitmap = LeiDianHost.render();
		for (int i = x; i < x + w; ++i) {
			for (int j = y; j < y + h; ++j) {
				int c = bitmap.getPixel(i, j);
				// Counts a pixel as yellow when red is above 0xC0, green above 0xB0 and blue below
				// 0x90.
				if ((c >> 16 & 0xFF) > 0xC0 && (c >> 8 & 0xFF) > 0xB0 && (c & 0xFF) < 0x90) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void shopBuysEveryRowUpToItsCapConvertingGemsWhenCoinsFallShort() {
		openShopFromMenu();
		// Two plane and two support levels (5000 each), six of each item (500, 500, 1000): 32000,
		// of which 200 come from two of three gems.
		Game.coins = 31800;
		Game.gems = 3;
		for (int row = 0; row < 5; ++row) {
			for (int i = 0; i < 7; ++i) {
				buy(row);
			}
		}
		assertEquals(3, Game.planeLevel);
		assertEquals(3, Game.supportLevel);
		assertEquals(6, Game.bombCount);
		assertEquals(6, Game.shieldCount);
		assertEquals(6, Game.healConvertCount);
		assertEquals(0, Game.coins);
		assertEquals(1, Game.gems);
		assertTrue(shadowOf(Game.soundPool).wasResourcePlayed(R.raw.snd_buy));
		// At the cap nothing more is bought, not even with coins to spare.
		Game.coins = 5000;
		buy(0);
		assertEquals(5000, Game.coins);
		assertEquals(2, Game.screenId);
	}

	@Test
	public void shopIgnoresTouchesUntilHintIsTakenThenUnpaidPurchaseOpensCoinOffer() {
		// The hint has not been taken yet, so this buy press must do nothing except leave the hint
		// showing.
		LeiDianHost.tap(240, 410);
		buy(2);
		assertTrue(dialogText().contains("点击战机"));
		press("确定");
		buy(2);
		assertTrue(dialogText().contains("您确定购买吗？"));
		assertTrue(Game.purchasing);
		assertEquals(2, Game.screenId);
		assertEquals(0, Game.bombCount);
	}

	@Test
	public void upgradingLockedPlaneShowsToastAndSpendsNothing() {
		openShopFromMenu();
		Game.coins = 5000;
		// Selects plane 1, which is locked, so the upgrade below is refused.
		LeiDianHost.tap(192, 300);
		buy(0);
		assertEquals("请确认该战体 已解锁！",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
		assertEquals(5000, Game.coins);
		assertEquals(1, Game.planeLevel);
	}

	@Test
	public void planeButtonOpensPaidUnlockOfLockedPlanesWhichStaysUnpaid() {
		openShopFromMenu();
		// Plane 0 is open: its spot does nothing.
		LeiDianHost.tap(400, 195);
		assertNull(PayManager.lastItem);
		for (int plane = 1; plane < 4; ++plane) {
			PayManager.lastItem = null;
			LeiDianHost.tap(82 + 110 * plane, 300);
			LeiDianHost.tap(400, 195);
			assertEquals("pay_zuhe", PayManager.lastItem);
			assertFalse(Game.planeUnlocked[plane]);
			assertFalse(Game.purchasing);
			assertEquals(2, Game.screenId);
		}
	}

	@Test
	public void shopBackReturnsWhereItWasOpenedFrom() {
		LeiDianHost.tap(240, 320);
		LeiDianHost.tap(90, 140);
		assertEquals(2, Game.screenId);
		press("确定");
		LeiDianHost.tap(60, 770);
		assertEquals(1, Game.screenId);
	}

	@Test
	public void tutorialStepsComeAtCountedTicksAndEndAt50() {
		LeiDianHost.tap(240, 320);
		LeiDianHost.tap(90, 140);
		assertTrue(LevelSelectScreen.getInstance().showBottomButtons);
		assertTrue(dialogText().contains("点击战机"));
		press("确定");
		List<Integer> shownAt = new ArrayList<Integer>();
		Set<String> hints = new HashSet<String>();
		Game game = LeiDianHDActivity.gameLogic;
		// The count stops while a hint is up, so a frame of the activity's timer in idle() does not
		// pass one by.
		while (Game.tutorialTicks < 50 && shownAt.size() < 10) {
			if (Game.popupShown) {
				shownAt.add(Game.tutorialTicks);
				hints.add(dialogText());
				press("确定");
			} else {
				game.tick();
				LeiDianHost.idle();
			}
		}
		assertTrue(dialogText().contains("教程结束"));
		press("确定");
		// The count pauses while a hint is up, so hints can land on consecutive ticks, such as 30
		// and 31 or 40 to 42.
		assertEquals(Arrays.asList(20, 30, 31, 40, 41, 42), shownAt);
		assertEquals(6, hints.size());
		assertFalse(Game.tutorialActive);
		// After the tutorial ends, further ticks must leave the count at 50.
		LeiDianHost.ticks(30);
		assertEquals(50, Game.tutorialTicks);
		assertFalse(Game.popupShown);
	}

	@Test
	public void tutorialCountsNoTicksOnAnAccountWithGems() {
		Game.gems = 1;
		LeiDianHost.tap(240, 320);
		LeiDianHost.tap(90, 140);
		press("确定");
		// With a nonzero gem count the tutorial stays active but its count never starts.
		LeiDianHost.ticks(60);
		assertEquals(0, Game.tutorialTicks);
		assertTrue(Game.tutorialActive);
	}

	@Test
	public void stageSelectOpensStageOneAndLockedStagesStayLocked() {
		LeiDianHost.tap(240, 320);
		LeiDianHost.tap(235, 140);
		Dialog locked = LeiDianHost.openDialog();
		assertTrue(dialogText().contains("此关卡暂未开启"));
		press("立即开启");
		assertEquals("game_jh", PayManager.lastItem);
		assertFalse(Game.isOpen(2));
		assertFalse(locked.isShowing());
		// A second tap within 3 s shows nothing.
		int shown = ShadowDialog.getShownDialogs().size();
		LeiDianHost.tap(235, 140);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		// Zeroing the time of the last locked dialog lifts the 3 s guard, so the next locked tap
		// shows a dialog again.
		LeiDianHDActivity.lockedDialogTime = 0;
		LeiDianHost.tap(380, 140);
		locked = LeiDianHost.openDialog();
		press("继续游戏");
		assertFalse(locked.isShowing());
		assertEquals(1, Game.screenId);
		LeiDianHost.tap(90, 140);
		assertEquals(2, Game.screenId);
		assertEquals(1, LeiDianHDActivity.gameLogic.stage);
	}

	@Test
	public void progressIsTheSameAfterTheActivityIsDestroyedAndStartedAgain() throws Exception {
		// Three stars in stage 1 open stage 2; then purchases in the shop.
		activity.uiHandler.sendEmptyMessage(2401);
		// Idle lets the UI handler process the message before the shop is opened.
		LeiDianHost.idle();
		openShopFromMenu();
		Game.coins = 6000;
		buy(0);
		buy(2);
		// Destroying the activity ends this instance; what follows checks that the stored progress
		// is read back.
		LeiDianHost.controller.pause().stop().destroy();
		// What a new process would hold before reading the store.
		Game.coins = 0;
		Game.planeLevel = 1;
		Game.bombCount = 0;
		Game.stageOpen[2] = false;
		Game.tutorialActive = false;
		activity = Robolectric.buildActivity(LeiDianHDActivity.class).setup().get();
		// The tutorial, not yet done, goes on.
		assertTrue(Game.tutorialActive);
		// 6000 coins, less 5000 for a plane level and 500 for one bomb, leaves 500.
		assertEquals(500, Game.coins);
		assertEquals(2, Game.planeLevel);
		assertEquals(1, Game.bombCount);
		LeiDianHost.tap(240, 320);
		LeiDianHost.tap(235, 140);
		assertEquals(2, Game.screenId);
		assertEquals(2, LeiDianHDActivity.gameLogic.stage);
	}

	@Test
	public void spendCoinsTakesGemsUpToTheExactCostAndNoFurther() {
		Game.coins = 200;
		Game.gems = 3;
		// 200 coins plus 3 gems at 100 each make 500, so 501 fails and changes neither field. 500
		// then uses up both.
		assertFalse(LevelSelectScreen.spendCoins(501));
		assertEquals(200, Game.coins);
		assertEquals(3, Game.gems);
		assertTrue(LevelSelectScreen.spendCoins(500));
		assertEquals(0, Game.coins);
		assertEquals(0, Game.gems);
	}
}
