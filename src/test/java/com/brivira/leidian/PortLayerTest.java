package com.brivira.leidian;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;

import com.brivira.engine.GameUtil;
import com.brivira.engine.RenderState;
import com.brivira.engine.Scroller;
import com.brivira.engine.ui.Bullet;

import java.lang.reflect.Field;

import javax.microedition.media.Player;
import javax.microedition.game.GameImage;
import javax.microedition.game.Graphics;
import javax.microedition.game.TextFont;
import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The port layer as the game uses it: drawing, saving and music. */
@RunWith(JavaxRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PortLayerTest {
	LeiDianHDActivity activity;

	@Before
	public void setUp() throws Exception {
		activity = LeiDianHost.start();
	}

	@After
	public void tearDown() throws Exception {
		LeiDianHost.stop();
	}

	/** Menu "start", stage 1, then the tutorial's first hint answered: the shop with its start button. */
	static void openShopOfStage1() {
		LeiDianHost.tap(240, 320);
		LeiDianHost.tap(90, 145);
		LeiDianHost.clickButton(AlertDialog.BUTTON_POSITIVE);
	}

	/** Bounds of the near-white pixels (text drawn in 0xFFFFFF) inside the area. */
	static Rect whiteBounds(Bitmap bitmap, int left, int top, int right, int bottom) {
		Rect found = null;
		for (int y = top; y < bottom; ++y) {
			for (int x = left; x < right; ++x) {
				int c = bitmap.getPixel(x, y);
				if ((c >> 16 & 0xFF) > 200 && (c >> 8 & 0xFF) > 200 && (c & 0xFF) > 200) {
					if (found == null) {
						found = new Rect(x, y, x + 1, y + 1);
					}
					found.union(x, y);
				}
			}
		}
		return found;
	}

	static int[] pixels(Bitmap bitmap, int x, int y, int width, int height) {
		int[] out = new int[width * height];
		bitmap.getPixels(out, 0, width, x, y, width, height);
		return out;
	}

	@Test
	public void gameStartsAndDrawsTheShopArtAndItsPrices() {
		openShopOfStage1();
		Bitmap screen = LeiDianHost.render();
		// Placeholder art at the places the shop puts it: the top bar at (0, 0), plane 0 at (42, 253).
		assertEquals(new GameImage("qia_top.png").bitmap.getPixel(240, 6), screen.getPixel(240, 6));
		assertEquals(new GameImage("qia_plane0.png").bitmap.getPixel(20, 20), screen.getPixel(42 + 20, 253 + 20));
		// Row 0's price "5000" at (320, 413): frames 5, 0, 0, 0 of the ten-digit strip, 16 px each.
		Bitmap digits = new GameImage("shop_num.png").bitmap;
		assertArrayEquals(pixels(digits, 5 * 16, 0, 16, 22), pixels(screen, 320, 413, 16, 22));
		assertArrayEquals(pixels(digits, 0, 0, 16, 22), pixels(screen, 336, 413, 16, 22));
	}

	@Test
	public void shopDrawsAnItemsChineseTextInItsWindow() {
		openShopOfStage1();
		// Touching the bomb row shows its text in its 305 px window from (140, 163).
		LeiDianHost.tap(200, 560);
		Rect text = whiteBounds(LeiDianHost.render(), 130, 140, 470, 235);
		assertTrue(text.left >= 140 && text.left < 150);
		assertTrue(text.top >= 163 && text.top < 163 + 10);
		assertTrue(text.right <= 140 + 305);
	}

	@Test
	public void scrollerMovesOnlyTextTallerThanItsWindow() {
		String longText = "瞬间消灭屏幕上的敌机！短时间抵挡敌机子弹！使屏幕上的子弹瞬间变为血包！该战机已经解锁！第四关解锁！";
		Scroller tall = new Scroller(longText, 60, RenderState.sheetD, Game.bodyStyle);
		Scroller shortText = new Scroller("该战机已经解锁！", 305, RenderState.sheetD, Game.bodyStyle);
		tall.start(180, RenderState.sheetD.getHeight(), 2);
		shortText.start(180, RenderState.sheetD.getHeight(), 2);
		int[][] before = { draw(tall), draw(shortText) };
		for (int i = 0; i < 20; ++i) {
			tall.update();
			shortText.update();
		}
		assertFalse(java.util.Arrays.equals(before[0], draw(tall)));
		assertArrayEquals(before[1], draw(shortText));
	}

	/** Pixels of the scroller drawn at (100, 100) on a black screen; nothing leaves its window. */
	static int[] draw(Scroller scroller) {
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		scroller.draw(new Graphics(bitmap), 100, 100);
		assertNull(whiteBounds(bitmap, 0, 100 + 180, 480, 800));
		return pixels(bitmap, 0, 100, 480, 180);
	}

	@Test
	public void bulletWrapsChineseTextPerCharacterToTheWidth() {
		TextFont font = RenderState.sheetD.font;
		String text = "瞬间消灭屏幕上";
		int three = font.stringWidth(text, 3);
		Bullet lines = new Bullet(text, three, RenderState.sheetD, Game.bodyStyle);
		assertEquals(3, lines.lineCount());
		assertEquals(three, lines.lineWidth(0));
		assertEquals(font.stringWidth(text, 1), lines.lineWidth(2));
		assertEquals(4, new Bullet(text, three - 1, RenderState.sheetD, Game.bodyStyle).lineCount());
		// Narrower than one character: a line still takes one.
		assertEquals(7, new Bullet(text, 1, RenderState.sheetD, Game.bodyStyle).lineCount());
	}

	/** A quarter turn shows the frame asked for; a wide sprite turns about its own centre. */
	@Test
	public void rotatedFramesAndSpritesDrawWhereAsked() {
		// Two 20 x 20 frames stacked: frame 0 red, frame 1 blue.
		int[] colours = new int[20 * 40];
		java.util.Arrays.fill(colours, 0, 20 * 20, 0xFFFF0000);
		java.util.Arrays.fill(colours, 20 * 20, 20 * 40, 0xFF0000FF);
		GameImage sheet = new GameImage(20, 40);
		sheet.bitmap = Bitmap.createBitmap(colours, 20, 40, Bitmap.Config.ARGB_8888);
		GameImage wide = new GameImage(40, 20);
		wide.bitmap.eraseColor(0xFF00FF00);
		Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics(screen);
		GameUtil.drawSpriteFrame(g, sheet, 0, 20, 20, Graphics.TRANS_ROT90, 10, 10);
		GameUtil.drawSpriteFrameRot(g, sheet, 0, 0, 20, 20, Graphics.TRANS_ROT90, 50, 10);
		GameUtil.drawSpriteScaled(g, wide, 100, 100, 180.0F);
		assertEquals(0xFFFF0000, screen.getPixel(20, 20));
		assertEquals(0xFFFF0000, screen.getPixel(60, 20));
		assertEquals(0xFF00FF00, screen.getPixel(120, 110));
	}

	@Test
	public void inRectScaledScalesPositionAndSizeByTheLayoutScale() {
		MIDlet.setScreenSize(960, 800);
		// Logical (100, 100) 50 x 20 lies at (200, 100); its size scales by scaleX and scaleY,
		// scaleX twice, or scaleY twice.
		assertTrue(GameUtil.inRectScaled(280, 110, 100, 100, 50, 20, 0));
		assertFalse(GameUtil.inRectScaled(220, 130, 100, 100, 50, 20, 0));
		assertTrue(GameUtil.inRectScaled(220, 130, 100, 100, 50, 20, 1));
		assertFalse(GameUtil.inRectScaled(280, 110, 100, 100, 50, 20, 2));
		assertFalse(GameUtil.inRectScaled(150, 110, 100, 100, 50, 20, 0));
		// A 480-high screen keeps mode 0's size unscaled.
		Game.screenHeight = 480;
		assertFalse(GameUtil.inRectScaled(280, 110, 100, 100, 50, 20, 0));
	}

	@Test
	public void gameScreenPausesOn5AndResumesOn4() {
		LeiDianHDActivity.gameLogic.onStateChange(5);
		assertFalse(LeiDianHDActivity.gameLogic.isShown());
		assertEquals(0, LeiDianHost.render().getPixel(10, 10));
		// Other states change nothing (3, the activity's pause, is in the music test).
		LeiDianHDActivity.gameLogic.onStateChange(7);
		assertFalse(LeiDianHDActivity.gameLogic.isShown());
		LeiDianHDActivity.gameLogic.onStateChange(4);
		assertTrue(LeiDianHDActivity.gameLogic.isShown());
		assertEquals(0xFF101830, LeiDianHost.render().getPixel(10, 10));
	}

	/** The Android player under the port's MMAPI-shaped one. */
	static MediaPlayer mediaOf(Player player) throws Exception {
		Field media = Player.class.getDeclaredField("media");
		media.setAccessible(true);
		return (MediaPlayer) media.get(player);
	}

	@Test
	public void menuTrackStartsPausesWithTheActivityAndIsReleased() throws Exception {
		Player player = LeiDianHDActivity.gameLogic.music.player;
		ShadowMediaPlayer media = shadowOf(mediaOf(player));
		assertEquals(Player.STARTED, player.getState());
		assertEquals(ShadowMediaPlayer.State.STARTED, media.getState());
		LeiDianHost.controller.pause();
		assertNotEquals(Player.STARTED, player.getState());
		assertEquals(ShadowMediaPlayer.State.PAUSED, media.getState());
		LeiDianHost.controller.resume();
		assertEquals(ShadowMediaPlayer.State.STARTED, media.getState());
		LeiDianHost.controller.pause().stop().destroy();
		assertNull(LeiDianHDActivity.gameLogic.music);
		assertEquals(ShadowMediaPlayer.State.END, media.getState());
	}
}
