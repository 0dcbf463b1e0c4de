package com.brivira.leidian;

import static com.brivira.leidian.LeiDianHost.openDialog;
import static com.brivira.leidian.LeiDianHost.start;
import static com.brivira.leidian.LeiDianHost.stop;
import static com.brivira.leidian.LeiDianHost.tap;
import static com.brivira.leidian.LeiDianHost.texts;
import static com.brivira.leidian.LeiDianHost.ticks;
import static com.brivira.leidian.LeiDianHost.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.app.billing.PayManager;

import java.lang.reflect.Field;

import javax.microedition.game.GameImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** A stage played by touches, from the shop's start button to its end. */
@RunWith(JavaxRunner.class)
public class StageTest {
	@Before
	public void setUp() throws Exception {
		start();
	}

	@After
	public void tearDown() throws Exception {
		stop();
	}

	/** Menu start, stage 1, the shop's first hint closed, then the shop's start button. */
	static Plane enterStage1() {
		PortLayerTest.openShopOfStage1();
		tap(420, 770);
		assertEquals(3, GameData.screenId);
		return GameData.player;
	}

	static void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		touch(MotionEvent.ACTION_MOVE, x2, y2);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	/** An enemy shot standing dy below the plane's centre (0: on it). */
	static void enemyShot(int dy) {
		Enemy shot = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[6], 2, 0.0F, 0.0F);
		shot.setPosition(GameData.player.x, GameData.player.y + dy);
		GameData.addEnemy(shot);
	}

	@Test
	public void stage1IsPlayedByTouchesToItsClear() {
		Plane plane = enterStage1();
		assertEquals(240, plane.x);
		assertEquals(600, plane.y);
		drag(300, 500, 200, 450);
		assertEquals(140, plane.x);
		assertEquals(550, plane.y);
		drag(200, 450, -400, -400);
		assertEquals(0, plane.x);
		assertEquals(112, plane.y);
		drag(0, 120, 240, 690);
		assertEquals(240, plane.x);
		assertEquals(680, plane.y);
		// Kept out of harm (the shield stays up with no timer running), so the clear earns three stars.
		plane.setShielded(true);

		for (int i = 0; i < 30 && GameData.bullets.isEmpty(); ++i) {
			ticks(1);
		}
		Enemy shot = (Enemy) GameData.bullets.lastElement();
		int y = shot.y;
		ticks(1);
		assertTrue(shot.y < y);

		int ships = 0, enemyShots = 0, blasts = 0;
		boolean bossMusic = false;
		for (int i = 0; i < 150 && GameData.screenId == 3; ++i) {
			ticks(10);
			ships = Math.max(ships, GameData.ships.size());
			enemyShots = Math.max(enemyShots, GameData.enemyShots.size());
			blasts = Math.max(blasts, GameData.sprites.size());
			bossMusic |= GameData.boss != null && "/boss.mid".equals(Game.instance.music.currentTrack);
		}
		assertTrue(ships > 0 && enemyShots > 0 && blasts > 0 && bossMusic);
		assertTrue(GameData.boss.health <= 0);
		assertTrue(GameData.stageScore >= GameData.boss.maxHealth);
		assertEquals(1, GameData.screenId);
		assertEquals(100 + GameData.stageCoins, Game.coins);
		assertEquals(3, Game.stars[1]);
		assertTrue(Game.stageOpen[2]);
		assertEquals("恭喜您本关卡取得了3星好成绩，下一关系统自动为您免费开启", ShadowToast.getTextOfLatestToast());
		assertTrue(texts(openDialog().getWindow().getDecorView()).contains("提交成绩"));
	}

	@Test
	public void hitsTakeTheGaugeThenLivesThenTheUnpaidReviveEndsTheGame() {
		Plane plane = enterStage1();
		enemyShot(0);
		ticks(1);
		assertEquals(9.0F, plane.gauge, 0.0F);
		assertTrue(plane.isHitFlashing());
		for (int i = 0; i < 20 && GameData.lives == 2; ++i) {
			enemyShot(0);
			ticks(1);
		}
		assertEquals(1, GameData.lives);
		assertEquals(plane.gaugeMax, plane.gauge, 0.0F);
		// Just after a life is lost the plane is invulnerable: a shot passes through it.
		enemyShot(0);
		ticks(1);
		assertEquals(plane.gaugeMax, plane.gauge, 0.0F);

		for (int i = 0; i < 600 && GameData.screenId == 3; ++i) {
			enemyShot(0);
			ticks(1);
		}
		assertEquals("pay_fh", PayManager.lastItem);
		assertEquals(0, GameData.screenId);
		assertNull(GameData.player);
		AlertDialog submit = (AlertDialog) openDialog();
		assertTrue(texts(submit.getWindow().getDecorView()).contains("提交成绩"));
		LeiDianHost.clickButton(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(submit.isShowing());
		assertEquals("/main.mid", Game.instance.music.currentTrack);
	}

	@Test
	public void bombClearsTheScreenThenTheEmptySlotOffersThePurchase() {
		Game.bombCount = 1;
		enterStage1();
		for (int i = 0; i < 30 && (GameData.ships.isEmpty() || GameData.enemyShots.isEmpty()); ++i) {
			ticks(5);
		}
		assertFalse(GameData.ships.isEmpty() || GameData.enemyShots.isEmpty());
		tap(28, 608);
		assertTrue(GameData.ships.isEmpty());
		assertTrue(GameData.enemyShots.isEmpty());
		assertEquals(5, GameData.flashState);
		assertFalse(GameData.sprites.isEmpty());
		assertEquals(0, Game.bombCount);

		tap(28, 608);
		assertEquals("cash2_dj", PayManager.lastItem);
		assertEquals(0, Game.bombCount);
		assertFalse(Game.purchasing);
	}

	@Test
	public void shieldStopsHitsFor150Ticks() {
		Game.shieldCount = 1;
		Plane plane = enterStage1();
		tap(28, 668);
		assertEquals(0, Game.shieldCount);
		assertTrue(plane.isShielded());
		enemyShot(0);
		ticks(1);
		assertEquals(10.0F, plane.gauge, 0.0F);
		for (int i = 0; i < 200 && plane.isShielded(); ++i) {
			ticks(1);
		}
		assertTrue(GameData.stageTick >= 150);
		assertFalse(plane.isShielded() || plane.invulnerable);
		enemyShot(0);
		ticks(1);
		assertTrue(plane.gauge < 10.0F);
	}

	@Test
	public void healTurnsShotsIntoPickupsThatRaiseTheGauge() {
		Game.healConvertCount = 1;
		Plane plane = enterStage1();
		enemyShot(0);
		ticks(1);
		assertEquals(9.0F, plane.gauge, 0.0F);
		enemyShot(-150);
		tap(28, 728);
		assertEquals(0, Game.healConvertCount);
		assertTrue(GameData.enemyShots.isEmpty());
		assertEquals(1, GameData.pickups.size());
		assertEquals(2, ((BouncingSprite) GameData.pickups.firstElement()).kind);
		drag(240, 500, 240, 350);
		ticks(2);
		assertTrue(GameData.pickups.isEmpty());
		assertEquals(10.0F, plane.gauge, 0.0F);
	}

	/** The top bar: its sound icon switches sound, the rest of it opens the system menu. */
	@Test
	public void systemMenuPausesResumesSwitchesSoundAndQuits() {
		enterStage1();
		tap(450, 20);
		assertFalse(GameData.soundOn);
		assertFalse(Hud.paused);
		tap(450, 20);
		assertTrue(GameData.soundOn);
		ticks(5);
		tap(200, 20);
		assertTrue(Hud.paused);
		int tick = GameData.stageTick;
		ticks(10);
		assertEquals(tick, GameData.stageTick);
		tap(240, 158);
		assertFalse(Hud.paused);
		ticks(10);
		assertTrue(GameData.stageTick > tick);

		tap(200, 20);
		tap(240, 282);
		assertFalse(GameData.soundOn);
		assertTrue(Hud.paused);
		ticks(1);
		assertNull(Game.instance.music);
		tap(240, 406);
		assertFalse(Hud.paused);
		assertEquals(0, GameData.screenId);
	}

	/** One star for the clear, none for a lost life or a gauge under half; the next stage stays shut. */
	@Test
	public void starRuleCountsLivesAndGauge() {
		Plane plane = enterStage1();
		GameData.lives = 1;
		plane.gauge = 4.0F;
		GameData.stageCoins = 20;
		GameData.endStage(true);
		assertEquals(1, Game.stars[1]);
		assertFalse(Game.stageOpen[2]);
		assertEquals(120, Game.coins);
		assertEquals(1, GameData.screenId);
	}

	/** Pickups: power raises the power level up to 3, coins add 10 to the stage's coins. */
	@Test
	public void pickupsRaisePowerAndCoins() {
		Plane plane = enterStage1();
		for (int kind = 0; kind < 2; ++kind) {
			for (int i = 0; i < 3; ++i) {
				GameData.pickups.addElement(new BouncingSprite(kind, GameData.pickupImages[kind], plane.x, plane.y));
			}
		}
		ticks(1);
		assertTrue(GameData.pickups.isEmpty());
		assertEquals(3, GameData.powerLevel);
		assertEquals(30, GameData.stageCoins);
	}

	/** The boss of stages 4 to 6 runs its op {99, 7}: a shot, then its offsets move until step 35. */
	@Test
	public void bossOfStages4To6RunsItsSlot7Attack() {
		enterStage1();
		Boss boss = new Boss(4);
		boss.patternIndex = 13;
		int shots = GameData.enemyShots.size();
		boss.update();
		assertEquals(shots + 1, GameData.enemyShots.size());
		for (int step = 1; step <= 35; ++step) {
			boss.update();
			if (step == 20) {
				assertEquals(13, boss.patternIndex);
				assertEquals(15, boss.offsetY[0]);
			}
		}
		assertEquals(14, boss.patternIndex);
		assertEquals(0, boss.offsetY[0]);
	}

	/** A mode 76 ship turns to the plane when it is more below than beside it; clouds of types 0 and 1 build. */
	@Test
	public void aimingShipFacesThePlaneBelowIt() throws Exception {
		Plane plane = enterStage1();
		EnemyShooter ship = new EnemyShooter((byte) 0, GameData.enemyImages[0], plane.x - 240, plane.y - 400, 0, 0);
		ship.mode = 76;
		ship.update();
		Field angle = EnemyShooter.class.getDeclaredField("angle");
		angle.setAccessible(true);
		// The step toward the plane is {2, 4}: atan(0.5), 26 degrees.
		assertEquals(26, angle.getInt(ship));
		assertTrue(new Meteor(0, (byte) 0).image != null && new Meteor(0, (byte) 1).image != null);
	}

	/** Mid-stage, the view shows the plane, the gauge, the empty item slots and the sound icon in their colours. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void screenShowsPlaneAndHud() {
		Plane plane = enterStage1();
		ticks(30);
		plane.gauge = plane.gaugeMax / 2;
		Bitmap bitmap = LeiDianHost.render();
		// The plane's strip alternates two shades; the slots are empty; sound is on.
		assertColour(bitmap, plane.x, plane.y, 0x2D6CDF, 0x508FFF);
		// The 200 px gauge strip's frame, cut to half the gauge, at (0, 777).
		int fill = new GameImage("uiimg5.png").bitmap.getPixel(10, 10);
		assertEquals(fill, bitmap.getPixel(97, 787));
		assertNotEquals(fill, bitmap.getPixel(103, 787));
		assertNotEquals(fill, bitmap.getPixel(50, 774));
		assertColour(bitmap, 14, 594, 0x3A4048);
		assertColour(bitmap, 14, 714, 0x3A4048);
		assertColour(bitmap, 450, 20, 0x7A828C);
		assertColour(bitmap, 470, 400, 0x0B1530);
	}

	/** The pixel is within 8 per channel of one of the colours. */
	static void assertColour(Bitmap bitmap, int x, int y, int... colours) {
		int pixel = bitmap.getPixel(x, y);
		for (int rgb : colours) {
			int off = 0;
			for (int shift = 0; shift <= 16; shift += 8) {
				off = Math.max(off, Math.abs((pixel >> shift & 0xFF) - (rgb >> shift & 0xFF)));
			}
			if (off <= 8) {
				return;
			}
		}
		throw new AssertionError(String.format("%06X at %d,%d", pixel & 0xFFFFFF, x, y));
	}
}
