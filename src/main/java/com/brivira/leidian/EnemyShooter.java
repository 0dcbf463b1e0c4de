/*
 * Simulates one enemy ship: update() runs the steering behaviour picked by mode, adds the float
 * velocity to the int position and fires bullet volleys, while draw() renders the ship relative to
 * the camera with a short overlay flash, an optional turret and, for types 21 to 25, a health bar.
 * Every bullet is built by fireWave or its helpers fireTowards and fireBullet as an Enemy stored
 * in GameData.lastSpawned and handed to GameData.addEnemy, with computeStep supplying aimed
 * velocities. Per-instance state (tick, waiting, started, pathDelta) carries one-shot actions
 * across frames, and GameUtil.tickCount paces the periodic ones.
 */
package com.brivira.leidian;

import com.brivira.engine.GameUtil;
import javax.microedition.game.GameImage;
import javax.microedition.game.Graphics;

/**
 * The x, y and hidden used below are inherited from SpriteBase; this class adds float velocity, a
 * steering mode and a firing schedule on top of them.
 */
public final class EnemyShooter extends SpriteBase {

    /**
     * Selects the branch of the steering switch in update; values without a case skip steering
     * entirely and the ship just moves by its velocity.
     */
    public int mode;
    /**
     * Counts updates while loopMode is 1 and timerEnabled is true; it is reset to 0 each time the
     * schedule fires.
     */
    public int timer;
    /**
     * Number of updates the timer must exceed before firing, so a period of 30 fires on every 31st
     * update.
     */
    public int period;
    /**
     * Pattern number handed to fireWave by the schedule at the end of update.
     */
    public int nextState;
    /**
     * A value of 1 fires nextState periodically through timer and period, 0 fires it whenever the
     * position equals targetX and targetY exactly, and any other value disables the schedule.
     */
    public int loopMode;
    /**
     * Rotation in degrees passed to the sprite drawing calls; set by steering modes 71, 72, 76 and
     * 81 and left as is by all other modes.
     */
    private int angle;
    /**
     * With targetY, the exact int world position that triggers the loopMode 0 shot.
     */
    public int targetX;
    public int targetY;
    /**
     * Only consulted in loopMode 1; while false the timer neither counts nor fires, but keeps its
     * value.
     */
    public boolean timerEnabled = true;
    /**
     * Per-update change of velX used by modes 72, 86, 87 and 90; its -0.5 start makes mode 72
     * sweep left first.
     */
    public float vxStep = -0.5f;
    /**
     * True until the one-shot action of mode 80, mode 81 or the halt stage has run; no line here
     * sets it back, so each of those actions happens once per instance.
     */
    private boolean waiting = true;
    /**
     * Private frame counter advanced by modes 80 and 85 and by the halt stage, independent of
     * GameUtil.tickCount.
     */
    private int tick = 0;
    /**
     * True until the halt stage has done its one-time stop and image swap.
     */
    public boolean started = true;
    boolean active;
    public int frame = 0;
    public int[] sizes = new int[]{10, 10, 8, 10, 10, 8, 10, 10, 10, 10, 9, 10, 12, 10, 10, 10, 12, 10, 14, 6, 10, 10, 6, 10, 10, 10};
    /**
     * Number of draw calls the overlay has been shown for; at 2 it resets to 0 and the overlay is
     * switched off.
     */
    public int effectFrames;
    /**
     * When set, draw paints overlayImage over the ship for two draw calls and then clears this
     * flag itself.
     */
    public boolean showOverlay = false;
    public GameImage overlayImage;
    public int spawnIndex;
    /**
     * Last result of computeStep as {x step, y step}; every call replaces the array with a new one
     * rather than filling this one.
     */
    private int[] pathDelta = new int[2];
    float health;
    float maxHealth;
    byte type;
    GameImage image;
    public float velX;
    public float velY;
    /**
     * Per-update change of velY for modes 86, 87 and 90; it starts at 0, so vertical speed stays
     * constant while velY is above -5 and at most 5, until something such as the y < 20 kick
     * pushes it out of that range.
     */
    public float vyStep;
    int width;
    int height;
    /**
     * Full bitmap width; draw subtracts half of it for rotated sprites and a quarter of it for
     * two-frame strips.
     */
    public int drawWidth;
    /**
     * Two thirds of the bitmap height, used as the vertical centring size in draw.
     */
    public int bodyHeight;
    public int offsetX;
    public int offsetY;
    /**
     * True for types 21 to 25, which get 300 health instead of 20 and have the health bar drawn.
     */
    public boolean special;
    /**
     * Set to 1 for types 2, 4, 13, 14 and 15 and to 2 for every other type.
     */
    public int kind;

    /**
     * Speeds arrive as ints and become floats, so later fractional steps accumulate in velX and
     * velY while x and y stay ints.
     */
    public EnemyShooter(byte type, GameImage image, int spawnX, int spawnY, int velX, int velY) {
        this.type = type;
        this.image = image;
        x = spawnX;
        y = spawnY;
        this.velX = velX;
        this.velY = velY;
        width = this.image.bitmap.getWidth();
        height = this.image.bitmap.getHeight();
        drawWidth = width;
        // Example: a 30-pixel-high bitmap gives bodyHeight 30 * 2 / 3 = 20 and offsetY (30 - 20)
        // >> 1 = 5, which centres the 20-pixel band inside the 30 pixels.
        bodyHeight = height * 2 / 3;
        offsetX = 0;
        offsetY = (height - bodyHeight) >> 1;
        if (type == 21 || type == 22 || type == 23 || type == 24 || type == 25) {
            special = true;
        } else {
            special = false;
        }
        // Hit points, which the game lowers on each hit: the health bar of types 21 to 25 shows
        // health / maxHealth.
        maxHealth = health = special ? 300.0f : 20.0f;
        switch (type) {
            case 2:
            case 4:
            case 13:
            case 14:
            case 15:
                kind = 1;
                break;
            default:
                kind = 2;
                break;
        }
    }

    /**
     * Builds a fixed volley for the given pattern number: each bullet is an Enemy that is stored
     * in GameData.lastSpawned, positioned and registered with GameData.addEnemy, so after the call
     * lastSpawned refers to the last bullet of the volley. Most volleys start 40 units below the
     * ship. Nothing spawns while GameData.bulletsDisabled is set, or for numbers with no case such
     * as 10, 11 or 14.
     */
    private void fireWave(int pattern) {
        if (!GameData.bulletsDisabled) {
            switch (pattern) {
                // Patterns 1, 2, 4 and 6 are the same three-way spread, side shots moving 3
                // sideways at 6 down plus a straight shot at 7; they differ only in which bullet
                // images the side shots use.
                case 1:
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[5], 2, -3.0f, 6.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[6], 2, 0.0f, 7.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[6], 2, 3.0f, 6.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    break;
                case 2:
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[5], 2, -3.0f, 6.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[6], 2, 0.0f, 7.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[5], 2, 3.0f, 6.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    break;
                // Same spread as pattern 1 with every downward speed raised by 2.
                case 3:
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[5], 2, -3.0f, 8.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[6], 2, 0.0f, 9.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[5], 2, 3.0f, 8.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    break;
                case 4:
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[5], 2, -3.0f, 6.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[6], 2, 0.0f, 7.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[5], 2, 3.0f, 6.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    break;
                // Wider spread: the side shots move 7 sideways at 9 down, the centre shot 10 down,
                // all with image 7.
                case 5:
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[7], 2, -7.0f, 9.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[7], 2, 0.0f, 10.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[7], 2, 7.0f, 9.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    break;
                case 6:
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[5], 2, -3.0f, 6.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[6], 2, 0.0f, 7.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[5], 2, 3.0f, 6.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    break;
                // Eight shots around the ship: horizontal ones from 30 units either side, straight
                // down from 70 below, straight up from 10 below, and four diagonals from 61 below,
                // the two downward ones at 5 per axis and the two upward ones at 3.5.
                case 7:
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[7], 2, 5.0f, 0.0f);
                    GameData.lastSpawned.setPosition(this.x + 30, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[7], 2, -5.0f, 0.0f);
                    GameData.lastSpawned.setPosition(this.x - 30, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[7], 2, 0.0f, 8.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 70);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[7], 2, 0.0f, -5.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 10);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[7], 2, 5.0f, 5.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 61);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[7], 2, 3.5f, -3.5f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 61);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[7], 2, -3.5f, -3.5f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 61);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[7], 2, -5.0f, 5.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 61);
                    GameData.addEnemy(GameData.lastSpawned);
                    break;
                // Patterns 8 and 9 mirror each other: two fast shots to the lower right for 8 and
                // to the lower left for 9, one steeper than the other.
                case 8:
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[0], 2, 6.0f, 12.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[0], 2, 12.0f, 6.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    break;
                case 9:
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[4], 2, -6.0f, 12.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[4], 2, -12.0f, 6.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    break;
                // Two aimed shots from the ship's own position, one at the player and one at the
                // point 100 right and 100 below the player. Example: ship at (200, 100) and player
                // at (200, 400) give computeStep {0, 12}; the offset point (300, 500) gives 100 *
                // 4 / 400 = 1 sideways, so {3, 12}.
                case 12:
                    this.pathDelta = computeStep(this.x, this.y, GameData.player.x, GameData.player.y);
                    fireTowards(this.x, this.y, this.pathDelta[0], this.pathDelta[1]);
                    this.pathDelta = computeStep(this.x, this.y, GameData.player.x + 100, GameData.player.y + 100);
                    fireTowards(this.x, this.y, this.pathDelta[0], this.pathDelta[1]);
                    break;
                case 13:
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[0], 2, 0.0f, 7.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    break;
                // Pattern 1's spread with image 0 on all three shots.
                case 20:
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[0], 2, -3.0f, 6.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[0], 2, 0.0f, 7.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[0], 2, 3.0f, 6.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    break;
                // Five parallel shots falling at 7 from a chevron: the outer pair 80 units either
                // side and 40 below, the inner pair 40 units out and 60 below, the centre 80
                // below.
                case 21:
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[6], 2, 0.0f, 7.0f);
                    GameData.lastSpawned.setPosition(this.x - 80, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[6], 2, 0.0f, 7.0f);
                    GameData.lastSpawned.setPosition(this.x - 40, this.y + 60);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[6], 2, 0.0f, 7.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 80);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[6], 2, 0.0f, 7.0f);
                    GameData.lastSpawned.setPosition(this.x + 40, this.y + 60);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[6], 2, 0.0f, 7.0f);
                    GameData.lastSpawned.setPosition(this.x + 80, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    break;
                // Single aimed shot at the player; pattern 23 aims at the point 100 right and 100
                // below the player instead.
                case 22:
                    this.pathDelta = computeStep(this.x, this.y, GameData.player.x, GameData.player.y);
                    fireTowards(this.x, this.y, this.pathDelta[0], this.pathDelta[1]);
                    break;
                case 23:
                    this.pathDelta = computeStep(this.x, this.y, GameData.player.x + 100, GameData.player.y + 100);
                    fireTowards(this.x, this.y, this.pathDelta[0], this.pathDelta[1]);
                    break;
                // Patterns 51 to 54 and 56 are the fast spread, side shots 5 sideways at 10 down
                // and the centre at 12 down; 55 is the same with image 7 throughout.
                case 51:
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[5], 2, -5.0f, 10.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[6], 2, 0.0f, 12.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[6], 2, 5.0f, 10.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    break;
                case 52:
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[5], 2, -5.0f, 10.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[6], 2, 0.0f, 12.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[5], 2, 5.0f, 10.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    break;
                case 53:
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[5], 2, -5.0f, 10.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[6], 2, 0.0f, 12.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[5], 2, 5.0f, 10.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    break;
                case 54:
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[5], 2, -5.0f, 10.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[6], 2, 0.0f, 12.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[5], 2, 5.0f, 10.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    break;
                case 55:
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[7], 2, -5.0f, 10.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[7], 2, 0.0f, 12.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[7], 2, 5.0f, 10.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    break;
                case 56:
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[5], 2, -5.0f, 10.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[6], 2, 0.0f, 12.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[5], 2, 5.0f, 10.0f);
                    GameData.lastSpawned.setPosition(this.x, this.y + 40);
                    GameData.addEnemy(GameData.lastSpawned);
                    break;
                // Full ring of 24 shots 15 degrees apart, each direction given as a length-60
                // vector with sin on x and cos on y. Example i = 6: 90 degrees gives sin 1.0, so
                // velX 60, and cos about 6e-17, truncated to velY 0, a shot straight to the right.
                case 57:
                    for (int i = 0; i < 24; i++) {
                        fireBullet(19, this.x, this.y - 7, (int) (60.0d * Math.sin(i * 15 * Math.PI / 180.0d)), (int) (60.0d * Math.cos(i * 15 * Math.PI / 180.0d)), 1002);
                    }
                    break;
                // The same 24 directions through fireBullet's other mode, with image 2 and
                // starting at the ship's own position rather than 7 above it.
                case 58:
                    for (int i = 0; i < 24; i++) {
                        fireBullet(2, this.x, this.y, (int) (60.0d * Math.sin(i * 15 * Math.PI / 180.0d)), (int) (60.0d * Math.cos(i * 15 * Math.PI / 180.0d)), 999);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Spawns one image-7 bullet at (x, y) with the given int velocity; the aimed patterns pass
     * computeStep output here.
     */
    private static void fireTowards(int x, int y, int velX, int velY) {
        GameData.lastSpawned = new Enemy((byte) 2, (byte) 0, GameData.bulletImages[7], 2, velX, velY);
        GameData.lastSpawned.setPosition(x, y);
        GameData.addEnemy(GameData.lastSpawned);
    }

    // Mode 1002 fires shots rotated along their direction; other modes fire plain shots 100 units lower.
    private static void fireBullet(int imageIndex, int x, int y, int velX, int velY, int mode) {
        // Both branches divide velocities by 5 in int arithmetic, so 60 becomes 12 and 29 becomes
        // 5. The angle is atan(-velX / velY) in degrees with 180 added when velY >= 0: (0, 60)
        // gives 0 + 180 = 180, (0, -60) gives 0, and (60, 0) divides -60.0f by 0, giving negative
        // infinity, atan -90, and 90 after adding 180.
        if (mode == 1002) {
            if (velY >= 0) {
                GameData.lastSpawned = new Enemy((byte) 18, GameData.bulletImages[imageIndex], velX / 5, velY / 5, (int) (Math.atan((float) -velX / velY) * 180.0d / Math.PI) + 180);
                GameData.lastSpawned.setPosition(x, y);
                GameData.addEnemy(GameData.lastSpawned);
            } else {
                GameData.lastSpawned = new Enemy((byte) 18, GameData.bulletImages[imageIndex], velX / 5, velY / 5, (int) (Math.atan((float) -velX / velY) * 180.0d / Math.PI));
                GameData.lastSpawned.setPosition(x, y);
                GameData.addEnemy(GameData.lastSpawned);
            }
        } else {
            // velX / 5 truncates as an int while velY is scaled by 0.25 as a float, so the ring
            // vector (60, 0) becomes (12, 0.0) and (0, 60) becomes (0, 15.0).
            GameData.lastSpawned = new Enemy((byte) 2, (byte) 2, GameData.bulletImages[imageIndex], 2, velX / 5, (float) (velY * 0.25d));
            GameData.lastSpawned.setPosition(x, y + 100);
            GameData.addEnemy(GameData.lastSpawned);
        }
    }

    // Step towards the target: the longer axis moves 4 units, the other in proportion, both scaled by 3.
    private static int[] computeStep(int fromX, int fromY, int toX, int toY) {
        // The branches below overwrite a component only when the target lies the other way or the
        // axis is the shorter one, so stepX 4 stands for a target to the right and stepY -4 for a
        // target above.
        int stepX = 4;
        int stepY = -4;
        int visualSpeed = 4;
        // The divisor in each proportional branch is the strictly larger distance, so it is at
        // least 1 and never zero; the quotient is truncated, giving the shorter axis a step from 0
        // to 3.
        if (Math.abs(fromX - toX) > Math.abs(fromY - toY)) {
            if (toX < fromX) {
                stepX = -visualSpeed;
            }
            // Example: from (0, 0) to (100, 50) x is longer, so stepX is 4 and stepY 50 * 4 / 100
            // = 2, returned as {12, 6}.
            stepY = toY < fromY ? -((Math.abs(fromY - toY) * visualSpeed) / Math.abs(fromX - toX)) : (Math.abs(fromY - toY) * visualSpeed) / Math.abs(fromX - toX);
        } else if (Math.abs(fromX - toX) < Math.abs(fromY - toY)) {
            if (toY >= fromY) {
                stepY = visualSpeed;
            }
            if (toX < fromX) {
                stepX = -((Math.abs(fromX - toX) * visualSpeed) / Math.abs(fromY - toY));
            } else {
                stepX = (Math.abs(fromX - toX) * visualSpeed) / Math.abs(fromY - toY);
            }
        } else {
            if (toX < fromX) {
                stepX = -visualSpeed;
            } else {
                stepX = visualSpeed;
            }
            if (toY >= fromY) {
                stepY = visualSpeed;
            }
        }
        return new int[]{stepX * 3, stepY * 3};
    }

    /**
     * One frame of behaviour: the steering switch may change velocity, angle, image or health, or
     * fire volleys; the position then advances by the velocity, and last the loopMode schedule may
     * fire nextState.
     */
    public final void update() {
        // Modes 74 and 75 leave the switch into the halt-and-fire behaviour; all others skip it.
        steering:
        {
            switch (this.mode) {
                case 71:
                    // Adjusts only on even ticks. Each branch handles one sign combination of the
                    // velocity and recomputes angle from the new heading; with velX and velY both
                    // negative no branch matches and the velocity stays as it is.
                    if (GameUtil.tickCount % 2 == 0) {
                        if (this.velX >= -10.0f && this.velY >= 0.0f && this.velX <= 0.0f) {
                            this.velX += -0.35f;
                            this.velY += -0.1f;
                            this.angle = (int) (Math.atan(-this.velX / this.velY) * 180.0d / Math.PI);
                        } else if (this.velX > 0.0f && this.velY <= 0.0f) {
                            this.velY += -0.4f;
                            this.velX += -0.05f;
                            this.angle = (int) (Math.atan(this.velY / this.velX) * 180.0d / Math.PI) - 90;
                        } else if (this.velX > 0.0f && this.velY >= 0.0f) {
                            this.velY += 0.6f;
                            this.velX += -0.1f;
                            this.angle = (int) (Math.atan(this.velY / this.velX) * 180.0d / Math.PI) - 90;
                        } else if (this.velX < 0.0f && this.velY >= 0.0f) {
                            this.velY += 0.6f;
                            this.velX += 0.05f;
                            this.angle = (int) (Math.atan(this.velY / this.velX) * 180.0d / Math.PI) + 90;
                        }
                    }
                    break steering;
                case 72:
                    // velX sweeps between -10 and 10 by vxStep, and the turn checks use exact
                    // equality; from an integer start, steps of 0.5 are exact in float, so -10 and
                    // 10 are hit exactly.
                    this.velX += this.vxStep;
                    if (this.velX == -10.0f) {
                        this.vxStep = -this.vxStep;
                    }
                    if (this.velX == 10.0f) {
                        this.vxStep = -this.vxStep;
                    }
                    // The angle follows the heading except while velX is 0, when the previous
                    // angle is kept. Example: velX -0.5 with velY 10 gives atan(0.05), about 2.86
                    // degrees, stored as 2.
                    if (this.velX > 0.0f) {
                        this.angle = (int) (Math.atan(-this.velX / this.velY) * 180.0d / Math.PI);
                    }
                    if (this.velX < 0.0f) {
                        this.angle = (int) (Math.atan(-this.velX / this.velY) * 180.0d / Math.PI);
                    }
                    break steering;
                case 73:
                    // On every fifth tick velX drops by 1; velY rises by 1 while both components
                    // are non-negative and falls by 1 otherwise.
                    if (GameUtil.tickCount % 5 == 0) {
                        if (this.velX >= 0.0f && this.velY >= 0.0f) {
                            this.velX -= 1.0f;
                            this.velY += 1.0f;
                        } else {
                            this.velX -= 1.0f;
                            this.velY -= 1.0f;
                        }
                    }
                    break steering;
                case 74:
                    // Mirror of mode 73 with velX rising by 1 on every fifth tick.
                    if (GameUtil.tickCount % 5 == 0) {
                        if (this.velX <= 0.0f && this.velY >= 0.0f) {
                            this.velX += 1.0f;
                            this.velY += 1.0f;
                            break;
                        } else {
                            this.velX += 1.0f;
                            this.velY -= 1.0f;
                            break;
                        }
                    }
                    break;
                case 75:
                    break;
                case 76:
                    // Turns the ship to face the player each frame without changing its velocity.
                    this.pathDelta = computeStep(this.x, this.y, GameData.player.x, GameData.player.y);
                    if (this.pathDelta[1] != 0) {
                        // pathDelta holds ints, so the division is done in double: {3, 4} gives
                        // atan(0.75), about 36 degrees. The check above keeps a zero y step out.
                        this.angle = (int) (Math.atan((double) this.pathDelta[0] / this.pathDelta[1]) * 180.0d / Math.PI);
                    }
                    break steering;
                case 80:
                    // After passing y 200 the ship stops vertically and counts ticks from 0:
                    // pattern 7 fires at tick 29, and at tick 31 it leaves upward at 10 per
                    // update. velX is never touched, so sideways drift continues during the stop.
                    if (this.y > 200 && this.waiting) {
                        this.velY = 0.0f;
                        this.tick++;
                        if (this.tick % 29 == 0) {
                            fireWave(7);
                        }
                        if (this.tick > 30) {
                            this.waiting = false;
                            this.velY = -10.0f;
                        }
                    }
                    break steering;
                case 81:
                    // One-time dive once past y 100: the aim from computeStep becomes the velocity
                    // at 1.1 times, so {12, 6} gives (13.2, 6.6).
                    if (this.y > 100 && this.waiting) {
                        this.waiting = false;
                        this.pathDelta = computeStep(this.x, this.y, GameData.player.x, GameData.player.y);
                        if (this.pathDelta[1] != 0) {
                            this.angle = (int) (Math.atan((double) this.pathDelta[0] / this.pathDelta[1]) * 180.0d / Math.PI);
                        }
                        this.velX = (float) (this.pathDelta[0] * 1.1d);
                        this.velY = (float) (this.pathDelta[1] * 1.1d);
                    }
                    break steering;
                case 82:
                    // Moving right the ship stops at x 200 and moving left at x 280; each check
                    // zeroes velX, so it triggers once per approach and adds 1 to velY.
                    if (this.velX > 0.0f && this.x >= 200) {
                        this.velX = 0.0f;
                        this.velY += 1.0f;
                    }
                    if (this.velX < 0.0f && this.x <= 280) {
                        this.velX = 0.0f;
                        this.velY += 1.0f;
                    }
                    break steering;
                case 83:
                    // Only vertical motion stops; velX keeps whatever it had.
                    if (this.y >= 300) {
                        this.velY = 0.0f;
                    }
                    break steering;
                case 84:
                    if (this.y >= 400) {
                        // health is the numerator of the health bar drawn for special types.
                        this.health = 0.0f;
                    }
                    break steering;
                case 85:
                    // Above y 300 the image cycles through 12 approach frames, below it through 7
                    // hover frames. Both advance tick and change image only every fifth tick, and
                    // velY is zeroed only on those ticks, so the ship may keep moving for up to
                    // four more updates after crossing 300.
                    if (this.y < 300) {
                        if (GameUtil.tickCount % 5 == 0) {
                            this.tick++;
                            this.image = GameData.approachFrames[this.tick % 12];
                        }
                        break steering;
                    }
                    if (GameUtil.tickCount % 5 == 0) {
                        this.tick++;
                        this.velY = 0.0f;
                        this.image = GameData.hoverFrames[this.tick % 7];
                    }
                    break steering;
                case 86:
                    // velY and velX each bounce between about -5 and 5 in steps of 0.2: once a
                    // component passes the limit its step flips sign. Near the left, right and top
                    // edges (x 20, x 440, y 20) the velocity is set to a fixed kick that sends the
                    // ship back inward.
                    if (this.velY > 5.0f) {
                        this.vyStep = -0.2f;
                    } else if (this.velY <= -5.0f) {
                        this.vyStep = 0.2f;
                    }
                    this.velY += this.vyStep;
                    if (this.velX >= 5.0f) {
                        this.vxStep = -0.2f;
                    } else if (this.velX <= -5.0f) {
                        this.vxStep = 0.2f;
                    }
                    this.velX += this.vxStep;
                    if (this.x < 20) {
                        this.velX = 10.0f;
                    } else if (this.x > 440) {
                        this.velX = -8.0f;
                    }
                    if (this.y < 20) {
                        this.velY = 13.0f;
                    }
                    // The 180-tick volley of pattern 57 takes precedence over the 120-tick one, so
                    // in each 360-tick cycle pattern 58 fires at 120 and 240 and pattern 57 at 180
                    // and 360.
                    if (GameUtil.tickCount % 180 == 0) {
                        fireWave(57);
                        break steering;
                    }
                    if (GameUtil.tickCount % 120 == 0) {
                        fireWave(58);
                    }
                    break steering;
                case 87:
                    // Same as mode 86 with steps of 0.1 and gentler edge kicks of 8, -6 and 10.
                    if (this.velY > 5.0f) {
                        this.vyStep = -0.1f;
                    } else if (this.velY <= -5.0f) {
                        this.vyStep = 0.1f;
                    }
                    this.velY += this.vyStep;
                    if (this.velX >= 5.0f) {
                        this.vxStep = -0.1f;
                    } else if (this.velX <= -5.0f) {
                        this.vxStep = 0.1f;
                    }
                    this.velX += this.vxStep;
                    if (this.x < 20) {
                        this.velX = 8.0f;
                    } else if (this.x > 440) {
                        this.velX = -6.0f;
                    }
                    if (this.y < 20) {
                        this.velY = 10.0f;
                    }
                    if (GameUtil.tickCount % 180 == 0) {
                        fireWave(57);
                        break steering;
                    }
                    if (GameUtil.tickCount % 120 == 0) {
                        fireWave(58);
                    }
                    break steering;
                case 88:
                    // Patrols a rectangle at speed 5: down the right side past x 400 to y 500,
                    // left along the bottom to x 100, up the left side to y 150, then right along
                    // the top back to x 400. Example: at (450, 300) it moves down; at (450, 505)
                    // the first test fails and it turns left. A position matching no branch keeps
                    // its velocity.
                    if (this.y <= 500 && this.x > 400) {
                        this.velY = 5.0f;
                        this.velX = 0.0f;
                    } else if (this.y >= 500 && this.x > 100) {
                        this.velY = 0.0f;
                        this.velX = -5.0f;
                    } else if (this.y >= 150 && this.x <= 100) {
                        this.velY = -5.0f;
                        this.velX = 0.0f;
                    } else if (this.y < 150 && this.x < 400) {
                        this.velY = 0.0f;
                        this.velX = 5.0f;
                    }
                    if (GameUtil.tickCount % 180 == 0) {
                        fireWave(57);
                        break steering;
                    }
                    if (GameUtil.tickCount % 120 == 0) {
                        fireWave(58);
                    }
                    break steering;
                case 89:
                    // Same patrol and firing schedule as mode 88.
                    if (this.y <= 500 && this.x > 400) {
                        this.velY = 5.0f;
                        this.velX = 0.0f;
                    } else if (this.y >= 500 && this.x > 100) {
                        this.velY = 0.0f;
                        this.velX = -5.0f;
                    } else if (this.y >= 150 && this.x <= 100) {
                        this.velY = -5.0f;
                        this.velX = 0.0f;
                    } else if (this.y < 150 && this.x < 400) {
                        this.velY = 0.0f;
                        this.velX = 5.0f;
                    }
                    if (GameUtil.tickCount % 180 == 0) {
                        fireWave(57);
                        break steering;
                    }
                    if (GameUtil.tickCount % 120 == 0) {
                        fireWave(58);
                    }
                    break steering;
                case 90:
                    // Same motion and firing as mode 87.
                    if (this.velY > 5.0f) {
                        this.vyStep = -0.1f;
                    } else if (this.velY <= -5.0f) {
                        this.vyStep = 0.1f;
                    }
                    this.velY += this.vyStep;
                    if (this.velX >= 5.0f) {
                        this.vxStep = -0.1f;
                    } else if (this.velX <= -5.0f) {
                        this.vxStep = 0.1f;
                    }
                    this.velX += this.vxStep;
                    if (this.x < 20) {
                        this.velX = 8.0f;
                    } else if (this.x > 440) {
                        this.velX = -6.0f;
                    }
                    if (this.y < 20) {
                        this.velY = 10.0f;
                    }
                    if (GameUtil.tickCount % 180 == 0) {
                        fireWave(57);
                        break steering;
                    }
                    if (GameUtil.tickCount % 120 == 0) {
                        fireWave(58);
                    }
                    break steering;
                default:
                    break steering;
            }
            // Once past y 300 the ship stops and swaps to the first halt image; starting from tick
            // 0, the 15th update past that line fires patterns 1 and 12 and sends it climbing at 5
            // per update.
            if (this.y > 300) {
                if (this.started) {
                    this.started = false;
                    this.image = GameData.haltImages[0];
                    this.pathDelta = computeStep(this.x, this.y, GameData.player.x, GameData.player.y);
                    this.velY = 0.0f;
                    this.velX = 0.0f;
                }
                this.tick++;
                // tick keeps counting while the ship climbs back through y 300; waiting keeps the
                // volley from repeating.
                if (this.tick >= 15 && this.waiting) {
                    fireWave(1);
                    // Pattern 12 aims from the stopped position with a fresh computeStep,
                    // replacing the pathDelta taken at the stop.
                    fireWave(12);
                    this.velY = -5.0f;
                    this.waiting = false;
                }
            }
        }
        // The position is truncated toward zero each update, so fractions of velocity do not carry
        // over: at x 10, velX 0.5 leaves x at 10 while -0.5 moves it to 9.
        this.x = (int) (((float) this.x) + this.velX);
        this.y = (int) (((float) this.y) + this.velY);
        // Runs after the move, so a volley fired here starts from the new position.
        if (this.loopMode == 1) {
            if (this.timerEnabled) {
                this.timer++;
                if (this.timer > this.period) {
                    this.timer = 0;
                    fireWave(this.nextState);
                }
            }
        } else if (this.loopMode == 0 && this.x == this.targetX && this.y == this.targetY) {
            fireWave(this.nextState);
        }
    }

    /**
     * Converts world position to screen by subtracting the camera, then draws in one of two ways
     * chosen by type; it also advances the overlay flash, so each call counts towards the two-call
     * flash.
     */
    public final void draw(Graphics g, int cameraX, int cameraY) {
        int drawX = this.x - cameraX;
        int drawY = this.y - cameraY;
        // These types draw one rotated image centred on the ship using angle.
        if (this.type == 2 || this.type == 4 || this.type == 13 || this.type == 14 || this.type == 15 || this.type == 20) {
            GameUtil.drawSpriteClipped(g, this.image, drawX - (this.drawWidth / 2), drawY - (this.bodyHeight / 2), this.angle, 1);
            // While the ship is hidden or has no overlay image, the flash waits: showOverlay stays
            // set and effectFrames does not advance.
            if (this.showOverlay && !this.hidden && this.overlayImage != null) {
                GameUtil.drawSpriteClipped(g, this.overlayImage, drawX - (this.drawWidth / 2), drawY - (this.bodyHeight / 2), this.angle, 1);
                this.effectFrames++;
                if (this.effectFrames >= 2) {
                    this.effectFrames = 0;
                    this.showOverlay = false;
                }
            }
        } else {
            // Other types use a two-frame strip: (tickCount % 10) / 5 picks frame 0 when the
            // remainder is 0 to 4 and frame 1 for 5 to 9, each frame half the bitmap wide;
            // drawWidth / 4 is half a frame, so a 64-wide strip draws 32-wide frames shifted left
            // by 16.
            GameUtil.drawSpriteFrame(g, this.image, (GameUtil.tickCount % 10) / 5, this.image.bitmap.getWidth() / 2, this.image.bitmap.getHeight(), 0, drawX - (this.drawWidth / 4), drawY - (this.bodyHeight / 2));
            if (this.showOverlay && !this.hidden && this.overlayImage != null) {
                // The overlay frame is cut with the ship image's dimensions, so overlayImage is
                // sliced as if it had the same layout.
                GameUtil.drawSpriteFrame(g, this.overlayImage, (GameUtil.tickCount % 10) / 5, this.image.bitmap.getWidth() / 2, this.image.bitmap.getHeight(), 0, drawX - (this.drawWidth / 4), drawY - (this.bodyHeight / 2));
                this.effectFrames++;
                if (this.effectFrames >= 2) {
                    this.effectFrames = 0;
                    this.showOverlay = false;
                }
            }
            // Type 19 adds a turret image 8 left of and 6 below the ship centre, rotated by angle.
            if (this.type == 19) {
                GameUtil.drawSpriteClipped(g, GameData.turretImage, drawX - 8, drawY + 6, this.angle, 0);
            }
            // The background bar is drawn at full size at the screen origin wherever the ship is,
            // and the fill goes over it. Example: health 150 of 300 on a 200-pixel fill image
            // draws 100 pixels.
            if (this.special && !this.hidden) {
                GameUtil.drawSpriteFrame(g, GameData.healthBarImages[0], 0, GameData.healthBarImages[0].bitmap.getWidth(), GameData.healthBarImages[0].bitmap.getHeight(), 0, 0, 0);
                // Bar width is full width times health / maxHealth, drawn at the screen
                // origin.
                GameUtil.drawSpriteFrame(g, GameData.healthBarImages[1], 0, (int) (GameData.healthBarImages[1].bitmap.getWidth() * this.health / this.maxHealth), GameData.healthBarImages[1].bitmap.getHeight(), 0, 0, 0);
            }
        }
    }
}
