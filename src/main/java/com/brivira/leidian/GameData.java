package com.brivira.leidian;

import android.media.SoundPool;

import com.brivira.engine.GameUtil;

import java.util.HashMap;
import java.util.Vector;

import javax.microedition.game.GameImage;
import javax.microedition.game.GameScreen;
import javax.microedition.game.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The stage's data, shared through static fields by the actors: the player, the screen size, the
 * images, the actor lists and the sound. Game is the view that runs the program on top of it.
 */
public abstract class GameData extends GameScreen {
	public static Plane player;
	public static int screenWidth = 480;
	public static int screenHeight = 800;
	public static int screenId;
	public static int state;

	// Stage state read by the actors.
	public static int powerLevel = 1;
	public static boolean firingBlocked;
	public static boolean fullPower;
	public static int fullPowerType;
	public static SpecialMode specialMode = new SpecialMode();
	public static Bullet[] escorts = new Bullet[6];
	public static boolean escortsLaunched;
	public static boolean escortsActive;
	public static Enemy currentBullet;
	public static Enemy currentMissile;
	public static Enemy lastSpawned;
	public static boolean bulletsBlocked;
	public static boolean bulletsDisabled;
	public static boolean itemsFallDown;
	public static float powerBase = 1.0F;
	public static int stageWidth = 480;
	public static int lives;
	public static int topLeftValue;
	public static int topRightValue;
	public static int flashState;
	public static int flashX;
	public static int flashY;
	public static AnimatedEffect lastEffect;

	// Actor lists of the running stage.
	public static Vector bullets = new Vector();
	public static Vector missiles = new Vector();
	public static Vector enemyShots = new Vector();
	public static Vector sprites = new Vector();
	public static Vector effects = new Vector();

	// Images, loaded once at start.
	public static GameImage[] planeImages;
	public static GameImage[] planeAltImages;
	public static GameImage[] bulletImages;
	public static GameImage[] enemyImages;
	public static GameImage[] flameImages;
	public static GameImage[] flameSprites;
	public static GameImage[] chargeImages;
	public static GameImage[] twinAuraFrames;
	public static GameImage[] spreadAuraFrames;
	public static GameImage[] burstAuraFrames;
	public static GameImage[] hudBars;
	public static GameImage[] blastImages;
	public static int[] blastParams;
	public static int[][] blastFrames;
	public static GameImage[] bombFrameList;
	public static GameImage[] healthBarImages;
	public static GameImage turretImage;
	public static GameImage[] approachFrames;
	public static GameImage[] hoverFrames;
	public static GameImage[] haltImages;
	public static GameImage[] meteorImages;
	public static GameImage[] bulletTrailImage;
	public static GameImage[] enemyTrailImage;

	public static boolean soundOn = true;
	public static SoundPool soundPool;
	public static HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();

	public static GameImage loadImage(String path) {
		return GameUtil.loadSprite(path);
	}

	public static void addBullet(Enemy shot) {
		bullets.addElement(shot);
	}

	public static void trackMissile(Enemy missile) {
		missiles.addElement(missile);
	}

	public static void addEnemy(Enemy shot) {
		enemyShots.addElement(shot);
	}

	public static void addSprite(SpriteBase sprite) {
		if (sprite instanceof Enemy) {
			enemyShots.addElement(sprite);
		} else {
			sprites.addElement(sprite);
		}
	}

	public static void addEffect(AnimatedEffect effect) {
		effects.addElement(effect);
	}


	// The running stage.
	static final int START_LIVES = 2;
	/**
	 * Each stage plays the wave table of its group (stages 1, 4, 7... group 0), then its boss. A row:
	 * tick, ship type (its image is enemyImages[type]), x, velX, velY, flight mode, loopMode, period,
	 * nextState (the shot pattern), targetY, count, gap. Ships start at y -40, count of them gap
	 * apart across; loopMode 1 fires every period + 1 ticks, 0 once at (x, targetY), 2 never.
	 */
	static final int[][][] WAVES = {
		{ { 20, 0, 120, 0, 4, 0, 1, 40, 13, 0, 3, 120 }, { 140, 1, 100, 0, 5, 0, 0, 0, 3, 210, 2, 280 },
			{ 240, 3, 240, 0, 3, 72, 1, 50, 20, 0, 1, 0 }, { 330, 5, 100, 0, 5, 74, 2, 0, 0, 0, 2, 280 },
			{ 430, 6, 160, 0, 6, 80, 2, 0, 0, 0, 2, 160 }, { 520, 21, 240, 0, 2, 83, 1, 45, 21, 0, 1, 0 },
			{ 600, 7, 80, 0, 6, 81, 2, 0, 0, 0, 3, 160 } },
		{ { 20, 8, 80, 0, 5, 0, 1, 35, 22, 0, 4, 106 }, { 140, 9, 420, -2, 4, 71, 1, 40, 13, 0, 1, 0 },
			{ 170, 9, 420, -2, 4, 71, 1, 40, 13, 0, 1, 0 }, { 260, 10, 240, 0, 4, 76, 1, 30, 23, 0, 1, 0 },
			{ 340, 11, 120, 0, 4, 85, 1, 40, 1, 0, 2, 240 }, { 460, 12, 100, 3, 4, 82, 1, 50, 2, 0, 1, 0 },
			{ 460, 12, 380, -3, 4, 82, 1, 50, 2, 0, 1, 0 }, { 560, 22, 240, 0, 3, 83, 1, 40, 5, 0, 1, 0 } },
		{ { 20, 16, 100, 0, 4, 73, 1, 40, 8, 0, 2, 280 }, { 140, 17, 140, 0, 4, 0, 1, 30, 9, 0, 3, 100 },
			{ 260, 18, 400, 0, 3, 86, 1, 60, 13, 0, 1, 0 }, { 380, 19, 120, 0, 5, 75, 2, 0, 0, 0, 2, 240 },
			{ 480, 23, 240, 0, 3, 88, 1, 50, 51, 0, 1, 0 }, { 600, 24, 240, 0, 4, 90, 1, 35, 12, 0, 1, 0 } } };
	/** Meteor types drifting by in each group's background, and those that hurt on contact. */
	static final int[][] SCENERY = { { 1, 2 }, { 9, 4 }, { 7, 19 } };
	static final int[][] ROCKS = { { 8 }, { 10 }, { 16, 18 } };
	/** The plane type picks its main weapon's pattern (Plane.mode) and its support weapon. */
	static final int[] PLANE_MODES = { 1, 0, 2 };

	static Hud hud;
	static Boss boss;
	static Vector ships = new Vector();
	static Vector homers = new Vector();
	static Vector meteors = new Vector();
	static Vector rocks = new Vector();
	static Vector pickups = new Vector();
	static GameImage[] pickupImages;
	static GameImage[] backgrounds;
	static int group;
	static int stageTick;
	static int waveIndex;
	static int stageScore;
	static int stageCoins;
	/** 0 playing, 1 waiting for the answer to the revive offer. */
	static int stageState;
	static int endTimer;
	static int shieldTimer;
	static int flashTimer;
	static boolean dragging;
	static int targetX;
	static int targetY;

	/** Loads every image the actors read, once at start (assets/name{i}.png). */
	static void loadStageImages() {
		planeImages = loadImages("/plane", 4);
		planeAltImages = loadImages("/planeAlt", 4);
		bulletImages = loadImages("/bullet", 62);
		enemyImages = loadImages("/enemy", 26);
		flameImages = loadImages("/flame", 30);
		flameSprites = loadImages("/flameSprite", 24);
		chargeImages = loadImages("/charge", 4);
		twinAuraFrames = loadImages("/auraTwin", 4);
		spreadAuraFrames = loadImages("/auraSpread", 4);
		burstAuraFrames = loadImages("/auraBurst", 4);
		hudBars = loadImages("/hudBar", 2);
		blastImages = loadImages("/blast", 3);
		healthBarImages = loadImages("/healthBar", 2);
		turretImage = loadImage("/turret.png");
		approachFrames = loadImages("/approach", 12);
		hoverFrames = loadImages("/hover", 7);
		haltImages = loadImages("/halt", 1);
		meteorImages = loadImages("/meteor", 1);
		bulletTrailImage = loadImages("/trailBullet", 7);
		enemyTrailImage = loadImages("/trailEnemy", 3);
		pickupImages = loadImages("/pickup", 3);
		backgrounds = loadImages("/bg", 3);
		// Each blast strip holds 6 frames of 64 px, shown once in order.
		blastParams = new int[] { 6, 6, 6 };
		blastFrames = new int[3][];
		for (int i = 0; i < blastFrames.length; ++i) {
			blastFrames[i] = new int[] { 0, 1, 2, 3, 4, 5 };
		}
		hud = new Hud();
		hud.loadImages();
	}

	static GameImage[] loadImages(String name, int count) {
		GameImage[] images = new GameImage[count];
		for (int i = 0; i < count; ++i) {
			images[i] = loadImage(name + i + ".png");
		}
		return images;
	}

	/** Starts stage n (1..21). */
	static void startStage(int n) {
		group = (n - 1) % 3;
		Vector[] lists = { bullets, missiles, enemyShots, sprites, effects, ships, homers, meteors, rocks, pickups };
		for (int i = 0; i < lists.length; ++i) {
			lists[i].removeAllElements();
		}
		boss = null;
		stageTick = waveIndex = stageScore = stageCoins = stageState = 0;
		endTimer = shieldTimer = flashTimer = flashState = 0;
		lives = START_LIVES;
		powerLevel = 1;
		firingBlocked = bulletsBlocked = bulletsDisabled = dragging = Hud.paused = false;
		player = new Plane();
		player.setPlaneType(Game.chosenPlane);
		player.reset(1);
		int type = Game.chosenPlane % 3;
		player.mode = PLANE_MODES[type];
		player.primaryFiring = type == 0;
		player.secondaryFiring = type == 1;
		player.missileFiring = type == 2;
		for (int i = 0; i < escorts.length; ++i) {
			escorts[i] = new Bullet(bulletImages[29]);
			escorts[i].hidden = true;
		}
	}

	/** One frame of the running stage. */
	static void updateStage() {
		Game.instance.playMusic(boss != null ? "/boss.mid" : "/s" + (group + 1) + ".mid");
		// A purchase dialog or the system menu holds the stage still.
		if (Hud.paused || Game.purchasing) {
			return;
		}
		if (stageState == 1) {
			// The revive offer was answered without payment.
			endStage(false);
			return;
		}
		++stageTick;
		spawn();
		player.level = Math.min(Game.supportLevel, 3);
		player.power = powerLevel;
		player.update();
		player.fire(Game.planeLevel + 1);
		if (player.mode == 2 && !firingBlocked) {
			// The burst weapon's flame beam, which paint draws drawOffsetY up from the plane, reaches
			// the top of the screen and burns what it touches.
			player.drawOffsetY = player.y;
			strike(player.x - 12, 0, 24, player.y - player.halfHeight, 4 * powerLevel);
		}
		steerMissiles();
		for (int i = bullets.size() - 1; i >= 0; --i) {
			Enemy shot = (Enemy) bullets.elementAt(i);
			shot.update();
			if (offScreen(shot.x, shot.y) || strike(shot.x - shot.frameWidth / 2 + shot.hitOffsetX,
					shot.y - shot.frameHeight / 2, shot.hitWidth, shot.hitHeight, Math.max(1, (int) (10 * shot.moveRange)))) {
				bullets.removeElementAt(i);
			}
		}
		for (int i = 0; i < escorts.length; ++i) {
			Bullet escort = escorts[i];
			if (!escort.hidden) {
				escort.update();
				int x = escort.x + escort.width / 2;
				int y = escort.y + escort.height / 2;
				if (GameUtil.tickCount % 5 == 0 && findTarget(x, y)) {
					// The angle is measured from straight up; launch turns it round for a target below.
					int dx = targetX - x, dy = targetY - y;
					escort.launch(dx, dy, (int) (Math.atan((float) dx / -dy) * 180.0 / Math.PI));
				}
				escort.hidden = offScreen(x, y) || strike(escort.x, escort.y, escort.width, escort.height, 20);
			}
		}
		for (int i = ships.size() - 1; i >= 0; --i) {
			EnemyShooter ship = (EnemyShooter) ships.elementAt(i);
			ship.update();
			if (ship.y > 900 || ship.y < -120 || ship.x < -150 || ship.x > 630) {
				ships.removeElementAt(i);
			}
		}
		for (int i = homers.size() - 1; i >= 0; --i) {
			HomingEnemy homer = (HomingEnemy) homers.elementAt(i);
			homer.update();
			// It stops moving once off the stage, so it is dropped there.
			if (!GameUtil.overlaps(homer.x, homer.y, homer.frameWidth, homer.frameHeight, 0, 0, stageWidth, 800)) {
				homers.removeElementAt(i);
			} else if (hitsPlayer(homer.x + homer.hitOffsetX, homer.y, homer.hitWidth, homer.hitHeight)) {
				homers.removeElementAt(i);
				explode(homer.x + homer.frameWidth / 2, homer.y + homer.frameHeight / 2);
				hurt(2);
			}
		}
		for (int i = meteors.size() - 1; i >= 0; --i) {
			Meteor meteor = (Meteor) meteors.elementAt(i);
			meteor.update();
			if (meteor.y > 800) {
				meteors.removeElementAt(i);
			}
		}
		for (int i = rocks.size() - 1; i >= 0; --i) {
			Meteor rock = (Meteor) rocks.elementAt(i);
			rock.update();
			if (rock.y > 800) {
				rocks.removeElementAt(i);
			} else if (!player.hidden && !player.invulnerable && !player.isShielded() && rock.collidesWith(
					player.x - player.quarterWidth, player.y - player.quarterHeight, player.halfWidth, player.halfHeight)) {
				rocks.removeElementAt(i);
				explode(rock.x + rock.width / 2, rock.y + rock.height / 2);
				hurt(2);
			}
		}
		for (int i = enemyShots.size() - 1; i >= 0; --i) {
			Enemy shot = (Enemy) enemyShots.elementAt(i);
			shot.update();
			if (offScreen(shot.x, shot.y)) {
				enemyShots.removeElementAt(i);
			} else if (hitsPlayer(shot.x - shot.frameWidth / 2 + shot.hitOffsetX, shot.y - shot.frameHeight / 2,
					shot.hitWidth, shot.hitHeight)) {
				enemyShots.removeElementAt(i);
				hurt(1);
			}
		}
		for (int i = pickups.size() - 1; i >= 0; --i) {
			BouncingSprite pickup = (BouncingSprite) pickups.elementAt(i);
			pickup.move();
			// frame counts the pickup's ticks: it shows the strip's frames in turn and goes after 20 s.
			if (++pickup.frame > 400) {
				pickups.removeElementAt(i);
			} else if (!player.hidden && GameUtil.overlaps(pickup.x - pickup.frameWidth / 2, pickup.y - pickup.frameHeight / 2,
					pickup.frameWidth, pickup.frameHeight, player.x - player.halfWidth, player.y - player.halfHeight,
					player.width, player.height)) {
				pickups.removeElementAt(i);
				collect(pickup.kind);
			}
		}
		if (boss != null) {
			boss.update();
			// The stage is won once the boss's death blasts have run out.
			if (boss.health <= 0 && ++endTimer >= 90 && sprites.isEmpty()) {
				endStage(true);
				return;
			}
		}
		if (shieldTimer > 0 && --shieldTimer == 0) {
			player.setShielded(false);
		}
		if (flashTimer > 0 && --flashTimer == 0) {
			flashState = 0;
			bulletsBlocked = bulletsDisabled = false;
		}
		for (int i = sprites.size() - 1; i >= 0; --i) {
			Blast blast = (Blast) sprites.elementAt(i);
			if (++blast.frameIndex >= blast.frameIndices.length) {
				sprites.removeElementAt(i);
			}
		}
		for (int i = effects.size() - 1; i >= 0; --i) {
			AnimatedEffect effect = (AnimatedEffect) effects.elementAt(i);
			if (++effect.frame > effect.frameCount) {
				effects.removeElementAt(i);
			}
		}
		topLeftValue = stageScore;
		topRightValue = stageCoins;
	}

	/** Brings on the group's waves when their tick comes, kamikazes and meteors now and then, then the boss. */
	static void spawn() {
		int[][] waves = WAVES[group];
		while (waveIndex < waves.length && waves[waveIndex][0] == stageTick) {
			int[] row = waves[waveIndex++];
			for (int k = 0; k < row[10]; ++k) {
				EnemyShooter ship = new EnemyShooter((byte) row[1], enemyImages[row[1]], row[2] + k * row[11], -40, row[3], row[4]);
				ship.mode = row[5];
				ship.loopMode = row[6];
				ship.period = row[7];
				ship.nextState = row[8];
				ship.targetX = ship.x;
				ship.targetY = row[9];
				ships.addElement(ship);
			}
		}
		if (boss == null && waveIndex == waves.length && stageTick >= waves[waves.length - 1][0] + 200) {
			boss = new Boss(Game.instance.stage);
		}
		if (boss == null && stageTick % 150 == 75) {
			HomingEnemy homer = new HomingEnemy(enemyImages[9]);
			homer.setPosition(GameUtil.randomBetween(40, 400), 0);
			homers.addElement(homer);
		}
		if (stageTick % 90 == 0) {
			meteors.addElement(new Meteor(GameUtil.randomBetween(0, 2), (byte) SCENERY[group][GameUtil.randomBetween(0, SCENERY[group].length)]));
		}
		if (stageTick % 150 == 40) {
			rocks.addElement(new Meteor(GameUtil.randomBetween(0, 2), (byte) ROCKS[group][GameUtil.randomBetween(0, ROCKS[group].length)]));
		}
	}

	static boolean offScreen(int x, int y) {
		return x < -100 || x > 580 || y < -100 || y > 900;
	}

	/** The tracked missiles home on the nearest enemy while they fly. */
	static void steerMissiles() {
		for (int i = missiles.size() - 1; i >= 0; --i) {
			Enemy missile = (Enemy) missiles.elementAt(i);
			if (!bullets.contains(missile)) {
				missiles.removeElementAt(i);
			} else if (findTarget(missile.x, missile.y)) {
				float dx = targetX - missile.x, dy = targetY - missile.y;
				float length = Math.max(1.0F, (float) Math.sqrt(dx * dx + dy * dy));
				missile.velX = dx * 10.0F / length;
				missile.velY = dy * 10.0F / length;
			}
		}
	}

	/** Sets targetX/Y to the centre of the enemy nearest to (x, y); false when none is on screen. */
	static boolean findTarget(int x, int y) {
		int best = Integer.MAX_VALUE;
		for (int i = 0; i <= ships.size() + homers.size(); ++i) {
			int tx, ty;
			if (i < ships.size()) {
				EnemyShooter ship = (EnemyShooter) ships.elementAt(i);
				tx = ship.x;
				ty = ship.y;
			} else if (i < ships.size() + homers.size()) {
				HomingEnemy homer = (HomingEnemy) homers.elementAt(i - ships.size());
				tx = homer.x + homer.frameWidth / 2;
				ty = homer.y + homer.frameHeight / 2;
			} else if (boss != null && !boss.hidden) {
				tx = boss.x;
				ty = boss.y + boss.height / 2;
			} else {
				continue;
			}
			int distance = (tx - x) * (tx - x) + (ty - y) * (ty - y);
			if (ty >= 0 && distance < best) {
				best = distance;
				targetX = tx;
				targetY = ty;
			}
		}
		return best != Integer.MAX_VALUE;
	}

	/** The player's shot or escort at the box hits the first enemy under it; true if one was hit. */
	static boolean strike(int x, int y, int w, int h, int damage) {
		for (int i = 0; i < ships.size(); ++i) {
			EnemyShooter ship = (EnemyShooter) ships.elementAt(i);
			// The frame is half the two-frame strip, or the whole image for the turned types; the body
			// is its middle two thirds.
			int frameWidth = ship.kind == 1 || ship.type == 20 ? ship.width : ship.width / 2;
			if (GameUtil.overlaps(ship.x - frameWidth / 2 + 8, ship.y - ship.bodyHeight / 2, frameWidth - 16, ship.bodyHeight, x, y, w, h)) {
				ship.health -= damage;
				if (ship.health <= 0) {
					destroyShip(ship);
				}
				return true;
			}
		}
		for (int i = 0; i < homers.size(); ++i) {
			HomingEnemy homer = (HomingEnemy) homers.elementAt(i);
			if (GameUtil.overlaps(homer.x + homer.hitOffsetX, homer.y, homer.hitWidth, homer.hitHeight, x, y, w, h)) {
				homers.removeElementAt(i);
				stageScore += 50;
				explode(homer.x + homer.frameWidth / 2, homer.y + homer.frameHeight / 2);
				return true;
			}
		}
		if (boss != null && !boss.hidden && boss.health > 0
				&& GameUtil.overlaps(boss.x - boss.width / 2, boss.y, boss.width, boss.height, x, y, w, h)) {
			boss.health -= damage;
			if (boss.health <= 0) {
				stageScore += boss.maxHealth;
			}
			return true;
		}
		return false;
	}

	static void destroyShip(EnemyShooter ship) {
		ships.removeElement(ship);
		stageScore += 100;
		explode(ship.x, ship.y);
		// One ship in four leaves a power-up or coins behind.
		if (GameUtil.randomBetween(0, 4) == 0) {
			int kind = GameUtil.randomBetween(0, 2);
			pickups.addElement(new BouncingSprite(kind, pickupImages[kind], ship.x, ship.y));
		}
	}

	/** A blast centred on (x, y). */
	static void explode(int x, int y) {
		Blast blast = new Blast((byte) 1, blastImages[1], blastParams[1]);
		blast.setPosition(x - blast.frameWidth / 2, y - blast.imageHeight / 2);
		addSprite(blast);
	}

	/** True when the box touches the plane's core, which takes hits only while neither invulnerable nor shielded. */
	static boolean hitsPlayer(int x, int y, int w, int h) {
		return !player.hidden && !player.invulnerable && !player.isShielded() && GameUtil.overlaps(x, y, w, h,
				player.x - player.quarterWidth, player.y - player.quarterHeight, player.halfWidth, player.halfHeight);
	}

	/** Lowers the gauge; at 0 a life goes, and with none left the revive is offered. */
	static void hurt(int amount) {
		player.gauge -= amount;
		player.startHitFlash();
		if (player.gauge > 0) {
			return;
		}
		if (lives > 0) {
			--lives;
			player.gauge = player.gaugeMax;
			player.resetInvulnTimer();
			player.startInvulnerable();
		} else {
			player.gauge = 0;
			player.hidden = true;
			firingBlocked = true;
			stageState = 1;
			Game.purchasing = true;
			LeiDianHDActivity.instance.resultHandler.sendEmptyMessage(1);
		}
	}

	/** A pickup reached the plane: 0 power, 1 coins, 2 health. */
	static void collect(int kind) {
		if (kind == 0) {
			powerLevel = Math.min(powerLevel + 1, 3);
		} else if (kind == 1) {
			stageCoins += 10;
		} else {
			player.gauge = Math.min(player.gauge + 1.0F, player.gaugeMax);
		}
	}

	/** The bomb: every enemy ship and shot on screen goes, under the flash, and the enemies hold fire a moment. */
	static void useBomb() {
		--Game.bombCount;
		flashState = 5;
		flashX = screenWidth;
		flashY = screenHeight;
		flashTimer = 30;
		bulletsBlocked = bulletsDisabled = true;
		while (!ships.isEmpty()) {
			destroyShip((EnemyShooter) ships.lastElement());
		}
		for (int i = 0; i < homers.size(); ++i) {
			HomingEnemy homer = (HomingEnemy) homers.elementAt(i);
			explode(homer.x + homer.frameWidth / 2, homer.y + homer.frameHeight / 2);
		}
		homers.removeAllElements();
		enemyShots.removeAllElements();
		for (int i = 0; i < 3; ++i) {
			Blast blast = new Blast(blastImages[2], blastParams[2], true);
			blast.setPosition(60 + i * 120, 200 + i * 150);
			addSprite(blast);
		}
		Game.instance.refreshState();
	}

	static void useShield() {
		--Game.shieldCount;
		player.setShielded(true);
		// The invulnerable overlay shows the shield for its 150 ticks.
		player.resetInvulnTimer();
		player.startInvulnerable();
		shieldTimer = 150;
		Game.instance.refreshState();
	}

	/** Heal: every enemy shot on screen turns into a health pickup. */
	static void useHeal() {
		--Game.healConvertCount;
		for (int i = 0; i < enemyShots.size(); ++i) {
			Enemy shot = (Enemy) enemyShots.elementAt(i);
			pickups.addElement(new BouncingSprite(2, pickupImages[2], shot.x, shot.y));
		}
		enemyShots.removeAllElements();
		Game.instance.refreshState();
	}

	/** The end of the stage: won (the boss destroyed) or lost (no lives, revive unpaid). */
	static void endStage(boolean cleared) {
		Game game = Game.instance;
		Game.points += stageScore;
		int screen = 0;
		if (cleared) {
			Game.coins += stageCoins + 100;
			// One star for finishing, one for losing no life, one for half the gauge left.
			int got = 1 + (lives == START_LIVES ? 1 : 0) + (player.gauge * 2 >= player.gaugeMax ? 1 : 0);
			Game.stars[game.stage] = Math.max(Game.stars[game.stage], got);
			if (got == 3) {
				Game.sendUi(2401);
			}
			screen = 1;
		}
		player = null;
		game.refreshState();
		screenId = screen;
		game.changeScreen();
		game.offerSubmit();
	}

	/** A touch on the running stage: action 0 down, 1 move, 2 up, at device pixels. */
	static void touchStage(int action, float x, float y) {
		if (Game.purchasing || stageState != 0) {
			return;
		}
		float lx = x / MIDlet.scaleX, ly = y / MIDlet.scaleY;
		if (Hud.paused) {
			touchMenu(action, lx, ly);
		} else if (action == 0) {
			dragging = false;
			if (GameUtil.inRectF(lx, ly, 425, 0, 55, 45)) {
				switchSound();
			} else if (ly < 45) {
				// The rest of the top bar opens the system menu.
				Hud.paused = true;
				Game.screen.menuIndex = -1;
				hud.syncSelection();
			} else if (hud.isTouchButton0(x, y)) {
				hud.slot0On = true;
				useItem(Game.bombCount, 0);
			} else if (hud.isTouchButton1(x, y)) {
				hud.slot1On = true;
				useItem(Game.shieldCount, 1);
			} else if (hud.isTouchButton2(x, y)) {
				hud.slot2On = true;
				useItem(Game.healConvertCount, 2);
			} else {
				// The plane keeps its distance from the finger: GameScreen takes the offset from here.
				dragging = true;
				Game.touchAnchorX = player.x * MIDlet.scaleX;
				Game.touchAnchorY = player.y * MIDlet.scaleY;
			}
		} else if (action == 1 && dragging) {
			player.move(x - Game.touchOffsetX - player.x * MIDlet.scaleX, y - Game.touchOffsetY - player.y * MIDlet.scaleY);
		} else if (action == 2) {
			dragging = hud.slot0On = hud.slot1On = hud.slot2On = false;
		}
	}

	/** An empty slot offers the item for sale instead. */
	static void useItem(int count, int slot) {
		if (count <= 0) {
			Game.purchasing = true;
			LeiDianHDActivity.instance.resultHandler.sendEmptyMessage(2);
		} else if (slot == 0) {
			useBomb();
		} else if (slot == 1) {
			useShield();
		} else {
			useHeal();
		}
	}

	static void switchSound() {
		soundOn = !soundOn;
	}

	/** The system menu's rows, in drawMenu's places: continue, restart, sound, shop, quit to the menu. */
	static void touchMenu(int action, float lx, float ly) {
		int row = -1;
		int width = hud.menuImgs[0].getWidth(), height = hud.menuImgs[0].getHeight();
		for (int i = 0; i < hud.menuImgs.length; ++i) {
			if (GameUtil.inRectF(lx, ly, 240 - width / 2, 128 + i * (height + 2), width, height)) {
				row = i;
			}
		}
		if (action == 0 && row >= 0) {
			Game.screen.menuIndex = row;
			hud.touchPressed[row] = true;
			hud.syncSelection();
			return;
		}
		int chosen = Game.screen.menuIndex;
		if (action != 2 || chosen < 0) {
			return;
		}
		hud.touchPressed[chosen] = false;
		Game.screen.menuIndex = -1;
		hud.syncSelection();
		if (chosen != row) {
			return;
		}
		if (chosen != 2) {
			Hud.paused = false;
		}
		if (chosen == 1) {
			startStage(Game.instance.stage);
		} else if (chosen == 2) {
			switchSound();
		} else if (chosen == 3) {
			// The shop's back button returns to screen 3, where the stage goes on.
			Game.instance.openShop(3, false);
		} else if (chosen == 4) {
			screenId = 0;
			Game.instance.changeScreen();
		}
	}

	/** Draws the running stage. */
	static void drawStage(Graphics g) {
		int scroll = stageTick * 2 % 800;
		GameUtil.drawSpriteMode(g, backgrounds[group], 0, scroll - 800, 0);
		GameUtil.drawSpriteMode(g, backgrounds[group], 0, scroll, 0);
		drawAll(g, meteors);
		drawAll(g, rocks);
		if (boss != null) {
			boss.draw(g, 0, 0);
		}
		drawAll(g, ships);
		drawAll(g, homers);
		drawAll(g, pickups);
		drawAll(g, bullets);
		for (int i = 0; i < escorts.length; ++i) {
			if (!escorts[i].hidden) {
				GameUtil.drawSpriteClipped(g, bulletImages[29], escorts[i].x, escorts[i].y, escorts[i].angle, 5);
			}
		}
		player.paint(g, 0, 0);
		drawAll(g, enemyShots);
		drawAll(g, sprites);
		drawAll(g, effects);
		hud.drawHud(g);
		// The top bar's sound icon follows the one switch, whoever turned it.
		hud.soundOn = soundOn;
		hud.drawTopBar(g);
		if (Hud.paused) {
			hud.drawMenu(g);
		}
	}

	/** Draws a list's actors; the camera stays at (0, 0), the plane being held on the screen. */
	static void drawAll(Graphics g, Vector list) {
		for (int i = 0; i < list.size(); ++i) {
			Object actor = list.elementAt(i);
			if (actor instanceof Meteor) {
				((Meteor) actor).draw(g, 0, 0);
			} else if (actor instanceof EnemyShooter) {
				((EnemyShooter) actor).draw(g, 0, 0);
			} else if (actor instanceof Enemy) {
				((Enemy) actor).draw(g, 0, 0);
			} else if (actor instanceof Blast) {
				((Blast) actor).draw(g, 0, 0);
			} else if (actor instanceof AnimatedEffect) {
				((AnimatedEffect) actor).draw(g, 0, 0);
			} else if (actor instanceof HomingEnemy) {
				HomingEnemy homer = (HomingEnemy) actor;
				GameUtil.drawSpriteFrame(g, homer.image, GameUtil.tickCount / 3 % homer.frameColumns, homer.frameWidth,
						homer.frameHeight, 0, homer.x, homer.y);
			} else {
				BouncingSprite pickup = (BouncingSprite) actor;
				GameUtil.drawSpriteFrame(g, pickup.image, pickup.frame / 3 % 3, pickup.frameWidth, pickup.frameHeight, 0,
						pickup.x - pickup.frameWidth / 2, pickup.y - pickup.frameHeight / 2);
			}
		}
	}
}
