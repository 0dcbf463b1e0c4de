/*
 * Runs one boss enemy. The constructor takes a type number from 1 to 21 and picks the boss's art
 * and health, plus three tables: waypoint paths, bullet spawn points and an attack sequence. Each
 * call to update moves the boss along its path through followPath and computeVelocity. It also
 * steps the attack sequence through advancePattern and performAttack, which spawn bullets into
 * GameData via fireBullet, and runs the per-type animation and part-loss effects. Movement and
 * attacks keep separate counters (pathIndex and waitCounter versus step and patternIndex), so they
 * run side by side. Once health reaches zero the boss hides and keeps spawning blasts for 90
 * ticks; draw renders parts, body and a health bar relative to a camera offset.
 */
package com.brivira.leidian;

import com.brivira.engine.GameUtil;
import javax.microedition.game.Graphics;
import javax.microedition.game.GameImage;

/**
 * Position convention used by draw: x is the horizontal centre of the body frame and y is its top
 * edge, both in the same pixel space as the waypoints after scaling.
 */
public final class Boss extends SpriteBase
{
  /**
   * Index into GameData.enemyImages for the next bullet. Each attack mode sets it before calling
   * fireBullet, and every bullet kind except 1003 reads it.
   */
  private int effectType;
  /**
   * Current waypoint in screen pixels, rescaled by followPath from the 480-wide, 800-high layout
   * the paths are written in.
   */
  private int targetX;
  private int targetY;
  /**
   * Read only by the entry check in update, where half of it is subtracted from y before comparing
   * against 10.
   */
  int height2;
  /**
   * Tick count within the current attack op. It is -1 between ops, so the first advancePattern
   * call of each op passes phase 0.
   */
  private int step = -1;
  private int phase = 0;
  // Direction vectors around a circle: x and y components
  private final byte[] cosTable = { 10, 10, 9, 8, 7, 6, 3, 2, 0, -2, -3, -6, -7, -8, -9, -10, -10, -10, -9, -8, -7, -6, -3, -2, 0, 2, 3, 6, 7, 8, 9, 10, 10 };
  private final byte[] sinTable = { 0, -2, -3, -6, -7, -8, -9, -10, -10, -10, -9, -8, -7, -6, -3, -2, 0, 2, 3, 6, 7, 8, 9, 10, 10, 10, 9, 8, 7, 6, 3, 2, 0 };
  private boolean flashing = false;
  /**
   * Counter driven by update for several types. It times the type-6 transformation (capped at 34),
   * and for types 9, 12, 15, 18 and 21 it paces body and part animation.
   */
  private int phaseCounter = 0;
  /**
   * Type 12 only: counts the ticks of part-loss explosions. The first nine belong to losing the
   * right side (below 90% health) and the next nine to the left side (below 80%).
   */
  private int shotCount = 0;
  /**
   * Type 15 wing frame, shared by all four wing arrays in draw. update takes it modulo
   * leftFrames.length, so the other three wing arrays need at least that many frames.
   */
  private int wingFrame = 0;
  /**
   * Type 12 side parts. Once false they are no longer drawn. rightSideVisible also gates the
   * bullets of attack mode 25.
   */
  private boolean leftSideVisible = true;
  private boolean rightSideVisible = true;
  /**
   * Vertical bob in pixels for types 15 and 18. It grows by 0.5 per update and wraps to 0 at a
   * tenth of the body height.
   */
  private float bobOffset = 0.0F;
  /**
   * Horizontal offset of the type-15 laser relative to x. Attack mode 29 steps it across the body
   * while special is set.
   */
  private float laserOffset = 0.0F;
  /**
   * Movement state: 0 descends into view, 1 walks movePaths[0], 2 walks movePaths[1]. update moves
   * every type from 1 to 21 on to state 2 as soon as it leaves 0.
   */
  private byte state = 0;
  
  /**
   * Set once the boss has begun its main path. It stops update from resetting pathIndex and state
   * on later ticks.
   */
  boolean busy = false;
  /**
   * True while attack mode 20 charges (phases 0 to 49). draw shows beamFrames during this time
   * when they exist.
   */
  boolean charging = false;
  /**
   * Raised by attack mode 26 for its first 20 phases and cleared at phase 21.
   */
  boolean hidden3 = false;
  /**
   * Row of attackSequence now being run. It wraps to 0 after the last row, so the sequence repeats
   * for the whole fight.
   */
  int patternIndex = 0;
  boolean flag = false;
  /**
   * Ticks spent on the current -999 wait entry of a path. It is a byte, so wait lengths must lie
   * between 1 and 127 for the equality test in followPath to be met.
   */
  byte waitCounter = 0;
  /**
   * Row of the active movePaths list. It is kept below that list's length by modulo, so the path
   * loops.
   */
  byte pathIndex = 0;
  /**
   * Shows the laser overlay in draw: type 12 while mode 26 runs, type 15 during mode 29, type 21
   * during mode 30.
   */
  private boolean special = false;
  
  /**
   * Three frames for bullet kind 1003 (attack mode 27). Only types 1 to 3 fill them.
   */
  private GameImage[] bulletImages = new GameImage[3];
  /**
   * Laser animation frame for type 21, set by attack mode 30 and used modulo laserFrames.length in
   * draw.
   */
  private int laserFrame = 0;
  /**
   * Scratch vector shared by followPath and attack mode 14. Each of them recomputes it right
   * before use, so neither relies on the other's value.
   */
  private int[] velocity = new int[2];
  /**
   * Aim vector toward the player, computed at phase 17 of attack mode 30 and passed to bullet kind
   * 1005.
   */
  private int[] aimVector = new int[2];
  public int[][][][] patternTable;
  /**
   * Boss kind from 1 to 21. Groups of three (1 to 3, 4 to 6, and so on) share paths, spawn points
   * and mostly art; single types get extra behaviour in update and draw.
   */
  byte type;
  private GameImage[] hudImages;
  int animSpeed;
  /**
   * Ticks counter for spawnIntroEffects, cycling 0 to 20. After death it is set to -1, which stops
   * both the blast effects and drawing.
   */
  private int effectTimer;
  /**
   * Ticks since health reached zero. The body is drawn until it passes 50, and at 90 effectTimer
   * is switched off.
   */
  private int deathTimer;
  
  /**
   * Body frame 0 size and its halves and quarters, fixed at construction. draw scales all part
   * offsets from width and height.
   */
  public int width;
  public int height;
  public int halfWidth;
  public int halfHeight;
  public int quarterWidth;
  public int quarterHeight;
  
  /**
   * One-element offset arrays moved by attack mode 99 and reset when it ends. offsetY[0] also
   * shifts the bullet that mode fires at phase 0.
   */
  byte[] offsetY;
  private byte[] offsetX;
  /**
   * maxHealth keeps the starting health for the HUD bar ratio and for the 95%, 90% and 80%
   * thresholds in update.
   */
  public int maxHealth;
  public int health;
  private GameImage[] bodyFrames;
  private GameImage currentFrame;
  private GameImage[] beamFrames;
  private GameImage[] middleFrames;
  private GameImage[] leftFrames;
  private GameImage[] rightFrames;
  private GameImage[] laserFrames;
  private GameImage leftSideImage;
  private GameImage rightSideImage;
  private GameImage midImage;
  private GameImage[] upperRightFrames;
  private GameImage[] lowerRightFrames;
  private GameImage[] auxFrames;
  private GameImage[] bombFrames;
  /**
   * Two waypoint lists per type. A row {x, y, speed} moves toward (x, y) in the 480 by 800 layout;
   * a row {-999, n} waits n ticks.
   */
  short[][][] movePaths;
  /**
   * Rows of {x offset, y offset, side sign, marker} relative to the boss position. Attack ops name
   * rows by index; modes 2 and 3 read the side sign, and performAttack sets the marker to 1.
   */
  int[][] spawnPoints;
  // Negative entries wait that many ticks; others are an attack mode followed by spawn point slots
  private int[][] attackSequence;
  short[][] cannonPositions;
  
  /**
   * Builds a boss of the given type and sets health, frames, starting position and size, paths,
   * spawn points and attack sequence. Only types 1 to 21 assign currentFrame, which the size setup
   * reads, so bossType must be in that range.
   */
  public Boss(int bossType)
  {
    patternTable = new int[][][][] {
      {
        { { 3, -GameData.screenWidth / 2, 2, 6 }, { 3, -GameData.screenWidth / 4, 3, 3 }, { 3, 0, 3, 0 }, { 3, GameData.screenWidth / 4, 3, 3 }, { 3, GameData.screenWidth / 2, 2, 6 }, { 4, -3 } },
        { { 3, -GameData.screenWidth / 2, 2, 6 }, { 3, 0, 3, 0 }, { 3, GameData.screenWidth / 2, 2, 6 }, { 4, -3 } },
        { { 3, -GameData.screenWidth / 4, 3, 3 }, { 3, GameData.screenWidth / 4, 3, 3 } },
        { { 2, 2 } },
        { { 1, 0, 0 } },
        { { 1, -30, 0 }, { 1, 0, 0 }, { 1, 30, 0 } },
        { { 7 }, { 5, 40 } },
        { { 2, 7 }, { 5, -20 } },
        { { 8 }, { 5, -20 } },
        { { 8 }, { 5, -20 } },
        { { 8 }, { 5, -20 } },
        { { 8 } },
        { { 2, 3 } },
        { { 1, -30, 0 }, { 1, 30, 0 } },
        { { 2, 4 }, { 5, 100 } }
      },
      {
        { { 2, 2 }, { 1, -50, 0 }, { 1, -50, 0 } },
        { { 2, 4 }, { 1, 0, 0 }, { 1, -50, 0 }, { 1, -50, 0 } },
        { { 2, 4 }, { 5, 40 } },
        { { 9 } }
      },
      {
        { { 3, -GameData.screenWidth / 2, 2, 6 }, { 3, -GameData.screenWidth / 4, 3, 3 }, { 3, 0, 3, 0 }, { 3, GameData.screenWidth / 4, 3, 3 }, { 3, GameData.screenWidth / 2, 2, 6 }, { 4, -3 } },
        { { 3, -GameData.screenWidth / 2, 2, 6 }, { 3, 0, 3, 0 }, { 3, GameData.screenWidth / 2, 2, 6 }, { 4, -3 } },
        { { 3, -GameData.screenWidth / 4, 3, 3 }, { 3, GameData.screenWidth / 4, 3, 3 }, { 2, 2 } },
        { { 2, 2 } },
        { { 1, 5, 0 }, { 2, 2 } },
        { { 2, 4 } },
        { { 1, -30, 0 }, { 1, 30, 0 }, { 2, 2 } },
        { { 7 }, { 5, 40 } },
        { { 2, 7 }, { 5, 0 } },
        { { 8 }, { 5, 0 } },
        { { 8 }, { 5, 0 } },
        { { 8 }, { 5, 0 } },
        { { 8 } },
        { { 2, 3 } },
        { { 1, 5, 0 } },
        { { 10 } }
      },
      new int[0][][],
      new int[0][][],
      new int[0][][],
      {
        { { 3, -GameData.screenWidth / 2, 2, 6 }, { 3, -GameData.screenWidth / 4, 3, 3 }, { 3, 0, 3, 0 }, { 3, GameData.screenWidth / 4, 3, 3 }, { 3, GameData.screenWidth / 2, 2, 6 }, { 4, -3 } },
        { { 3, -GameData.screenWidth / 2, 2, 6 }, { 3, 0, 3, 0 }, { 3, GameData.screenWidth / 2, 2, 6 }, { 4, -3 } },
        { { 3, -GameData.screenWidth / 4, 3, 3 }, { 3, GameData.screenWidth / 4, 3, 3 } }
      }
    };
    
    // The byte cast keeps values up to 127, well above the highest type, 21.
    type = (byte)bossType;
    
    hudImages = new GameImage[2];
    int i = 0;
    for (i = 0; i < hudImages.length; i++) {
      hudImages[i] = GameData.hudBars[i];
    }
    // The boss starts at x 240, which draw uses as the horizontal centre of the body.
    x = 240;
    
    animSpeed = 7;
    
    // Both timers start at 0: effectTimer at 0 lets draw show the body, and deathTimer counts only
    // after health runs out.
    effectTimer = 0;
    deathTimer = 0;
    
    // Health rises by group: 600 for type 1, 1400 for types 2 and 3, then 1800, 2500, 3500, 5000
    // and 7500, up to 15000 for types 19 to 21. Type 1 and types 2 to 3 load from the resource
    // root; later groups load from Game.screen.imageDir.
    switch (type) {
    case 1: 
      maxHealth = (this.health = 600);
      
      bodyFrames = new GameImage[5];
      
      // Bullet frames for kind 1003 are set only here and in the next group. Types above 3 leave
      // bulletImages empty.
      bulletImages[0] = GameData.enemyImages[24];
      
      bulletImages[1] = GameData.enemyImages[23];
      bulletImages[2] = GameData.enemyImages[19];
      for (i = 0; i < bodyFrames.length; i++) {
        bodyFrames[i] = GameData.loadImage("/boss0_" + i + ".png");
      }
      currentFrame = bodyFrames[0];
      break;
    case 2: 
    case 3: 
      maxHealth = (this.health = 1400);
      bodyFrames = new GameImage[5];
      for (i = 0; i < bodyFrames.length; i++) {
        bodyFrames[i] = GameData.loadImage("/boss1_" + i + ".png");
      }
      bulletImages[0] = GameData.enemyImages[24];
      bulletImages[1] = GameData.enemyImages[23];
      bulletImages[2] = GameData.enemyImages[19];
      
      currentFrame = bodyFrames[0];
      break;
    
    case 4: 
    case 5: 
    case 6: 
      bodyFrames = new GameImage[4];
      for (i = 0; i < bodyFrames.length; i++) {
        bodyFrames[i] = GameData.loadImage(Game.screen.imageDir + "/boss2_" + i + ".png");
      }
      // Only types 4 to 6 load beamFrames. draw shows them solely while charging is set and the
      // array is non-null.
      beamFrames = new GameImage[4];
      for (i = 0; i < beamFrames.length; i++) {
        beamFrames[i] = GameData.loadImage(Game.screen.imageDir + "/boss_jiguang_" + i + ".png");
      }
      currentFrame = bodyFrames[0];
      maxHealth = (this.health = 1800);
      break;
    case 7: 
    case 8: 
    case 9: 
      bodyFrames = new GameImage[4];
      for (i = 0; i < bodyFrames.length; i++) {
        bodyFrames[i] = GameData.loadImage(Game.screen.imageDir + "/boss3_" + i + ".png");
      }
      currentFrame = bodyFrames[0];
      maxHealth = (this.health = 2500);
      break;
    case 10: 
    case 11: 
    case 12: 
      // Types 10 to 12 load separate body, middle, left, right and laser frames; type 12 animates
      // and draws them as detachable parts. The start images are frame 0 of each array.
      maxHealth = (this.health = 3500);
      bodyFrames = new GameImage[2];
      middleFrames = new GameImage[3];
      leftFrames = new GameImage[2];
      rightFrames = new GameImage[2];
      laserFrames = new GameImage[2];
      for (i = 0; i < laserFrames.length; i++) {
        laserFrames[i] = GameData.loadImage(Game.screen.imageDir + "/boss4_huolong_" + i + ".png");
      }
      for (i = 0; i < bodyFrames.length; i++) {
        bodyFrames[i] = GameData.loadImage(Game.screen.imageDir + "/boss4c_" + i + ".png");
      }
      for (i = 0; i < middleFrames.length; i++) {
        middleFrames[i] = GameData.loadImage(Game.screen.imageDir + "/boss4p_" + i + ".png");
      }
      for (i = 0; i < leftFrames.length; i++) {
        leftFrames[i] = GameData.loadImage(Game.screen.imageDir + "/boss4l_" + i + ".png");
      }
      for (i = 0; i < rightFrames.length; i++) {
        rightFrames[i] = GameData.loadImage(Game.screen.imageDir + "/boss4r_" + i + ".png");
      }
      currentFrame = bodyFrames[0];
      leftSideImage = leftFrames[0];
      rightSideImage = rightFrames[0];
      midImage = middleFrames[0];
      break;
    case 13: 
    case 14: 
    case 15: 
      // All four wing arrays get four frames, because wingFrame is taken modulo leftFrames.length
      // and then used to index each of them in draw.
      maxHealth = (this.health = 5000);
      bodyFrames = new GameImage[3];
      middleFrames = new GameImage[2];
      leftFrames = new GameImage[4];
      rightFrames = new GameImage[4];
      upperRightFrames = new GameImage[4];
      lowerRightFrames = new GameImage[4];
      laserFrames = new GameImage[3];
      for (i = 0; i < laserFrames.length; i++) {
        laserFrames[i] = GameData.loadImage(Game.screen.imageDir + "/boss5_laser_" + i + ".png");
      }
      for (i = 0; i < bodyFrames.length; i++) {
        bodyFrames[i] = GameData.loadImage(Game.screen.imageDir + "/boss5c_" + i + ".png");
      }
      for (i = 0; i < middleFrames.length; i++) {
        middleFrames[i] = GameData.loadImage(Game.screen.imageDir + "/boss5p_" + i + ".png");
      }
      for (i = 0; i < leftFrames.length; i++) {
        leftFrames[i] = GameData.loadImage(Game.screen.imageDir + "/boss5lt_" + i + ".png");
      }
      for (i = 0; i < rightFrames.length; i++) {
        rightFrames[i] = GameData.loadImage(Game.screen.imageDir + "/boss5lb_" + i + ".png");
      }
      for (i = 0; i < upperRightFrames.length; i++) {
        upperRightFrames[i] = GameData.loadImage(Game.screen.imageDir + "/boss5rt_" + i + ".png");
      }
      for (i = 0; i < lowerRightFrames.length; i++) {
        lowerRightFrames[i] = GameData.loadImage(Game.screen.imageDir + "/boss5rb_" + i + ".png");
      }
      currentFrame = bodyFrames[0];
      midImage = middleFrames[0];
      break;
    case 16: 
    case 17: 
    case 18: 
      maxHealth = (this.health = 7500);
      bodyFrames = new GameImage[2];
      middleFrames = new GameImage[2];
      for (i = 0; i < bodyFrames.length; i++) {
        bodyFrames[i] = GameData.loadImage(Game.screen.imageDir + "/boss6c_" + i + ".png");
      }
      for (i = 0; i < middleFrames.length; i++) {
        middleFrames[i] = GameData.loadImage(Game.screen.imageDir + "/boss6t_" + i + ".png");
      }
      currentFrame = bodyFrames[0];
      // A single side image that draw places twice beside the type-18 body.
      leftSideImage = GameData.loadImage(Game.screen.imageDir + "/boss6.png");
      break;
    case 19: 
    case 20: 
    case 21: 
      // Types 19 to 21 load the most art. In draw, type 21 indexes rightFrames and
      // upperRightFrames by phaseCounter and the others by tick count or fixed indices, such as
      // auxFrames 0, 2 and 3.
      bodyFrames = new GameImage[3];
      middleFrames = new GameImage[3];
      leftFrames = new GameImage[3];
      rightFrames = new GameImage[3];
      upperRightFrames = new GameImage[3];
      lowerRightFrames = new GameImage[2];
      auxFrames = new GameImage[4];
      laserFrames = new GameImage[3];
      bombFrames = new GameImage[2];
      for (i = 0; i < bombFrames.length; i++) {
        bombFrames[i] = GameData.loadImage(Game.screen.imageDir + "/boss7_bomb_" + i + ".png");
      }
      // The bomb frames are also published in GameData.bombFrameList, so code outside this class
      // can draw them.
      GameData.bombFrameList = bombFrames;
      for (i = 0; i < laserFrames.length; i++) {
        laserFrames[i] = GameData.loadImage(Game.screen.imageDir + "/boss7_lkill_" + i + ".png");
      }
      for (i = 0; i < bodyFrames.length; i++) {
        bodyFrames[i] = GameData.loadImage(Game.screen.imageDir + "/boss7c_" + i + ".png");
      }
      for (i = 0; i < middleFrames.length; i++) {
        middleFrames[i] = GameData.loadImage(Game.screen.imageDir + "/boss7wingl_" + i + ".png");
      }
      for (i = 0; i < leftFrames.length; i++) {
        leftFrames[i] = GameData.loadImage(Game.screen.imageDir + "/boss7wingr_" + i + ".png");
      }
      for (i = 0; i < rightFrames.length; i++) {
        rightFrames[i] = GameData.loadImage(Game.screen.imageDir + "/boss7l_" + i + ".png");
      }
      for (i = 0; i < upperRightFrames.length; i++) {
        upperRightFrames[i] = GameData.loadImage(Game.screen.imageDir + "/boss7r_" + i + ".png");
      }
      for (i = 0; i < lowerRightFrames.length; i++) {
        lowerRightFrames[i] = GameData.loadImage(Game.screen.imageDir + "/boss7p_" + i + ".png");
      }
      for (i = 0; i < auxFrames.length; i++) {
        auxFrames[i] = GameData.loadImage(Game.screen.imageDir + "/boss7_" + i + ".png");
      }
      maxHealth = (this.health = 15000);
      
      currentFrame = bodyFrames[0];
      break;
    default:
      break;
    }
    
    // The boss starts above the view: with y as the top edge, only the bottom 30 pixels of the
    // body frame reach row 0. update's state 0 then lowers it 5 pixels per tick.
    super.y = (-currentFrame.getHeight() + 30);
    
    // Sizes come from body frame 0 and never change. A type's later frames are assumed to fit the
    // same layout.
    width = currentFrame.getWidth();height = currentFrame.getHeight();
    halfWidth = (width / 2);halfHeight = (height / 2);
    quarterWidth = (width / 4);quarterHeight = (height / 4);
    // Mode 99 offsets start at zero and are cleared again when that mode ends.
    offsetY = new byte[1];
    offsetX = new byte[1];
    offsetY[0] = 0;
    offsetX[0] = 0;
    
    switch (type)
    {
    case 1: 
    case 2: 
    case 3: 
      // Types 1 to 3 share these tables. For example, {172, 17, 8} heads to (172, 17) at speed 8
      // and {-999, 20} holds for 20 ticks. Row 0 is never walked, because update switches to row 1
      // straight after entry.
      movePaths = new short[][][]{{ { 174, 125, 1 }, { 174, 185, 1 } }, { { -999, 20 }, { 172, 17, 8 }, { 178, 210, 8 }, { 172, 132, 2 }, { -999, 40 }, { 254, 197, 2 }, { -999, 30 }, { 254, 130, 4 }, { -999, 30 }, { 96, 145, 3 }, { -999, 30 }, { 176, 152, 2 }, { -999, 50 } } };
      
      // Example row {-17, -9, -1, -1}: bullets start 17 pixels left of x and 9 above y, on the
      // left side, with the marker still unset.
      spawnPoints = new int[][] { { 1, 14, 0, -1 }, { -17, -9, -1, -1 }, { 19, -9, 1, -1 }, { -45, 23, -1, -1 }, { 45, 23, 1, -1 } };
      // Read by advancePattern row by row. {-20} waits 20 ticks, {0, 0} runs mode 0 from spawn
      // point 0, and {1, 1, 2} runs mode 1 from points 1 and 2 together.
      attackSequence = new int[][] { { -20 }, { 0, 0 }, { -20 }, { 1, 1, 2 }, { -20 }, { 15, 1 }, { -30 }, { 7, 0 }, { -30 }, { 27, 0 }, { -50 }, { 2, 3, 4 },
        { -20 }, { 2, 1, 2 }, { -10 }, { 2, 0 }, { -15 }, { 5, 1, 2 }, { 1, 3, 4 }, { -30 }, { 19, 0 }, { -10 }, { 1, 3, 4 }, { -50 } };
      
      cannonPositions = new short[][] { { -35, 35 }, { -15, 40 }, { 16, 40 }, { 36, 35 } };
      break;
    case 4: 
    case 5: 
    case 6: 
      // Row 0 is empty for types 4 and up. This works only because update never enters state 1's
      // path for these types.
      movePaths = new short[][][]{ new short[0][], { { 176, 57, 4 }, { -999, 20 }, { 176, 165, 1 }, { -999, 40 }, { 124, 75, 5 }, { -999, 30 }, { 228, 187, 4 }, { -999, 30 }, { 124, 217, 8 }, { 230, 82, 8 }, { -999, 60 }, { 176, 165, 2 }, { -999, 60 } } };
      spawnPoints = new int[][] { { 1, 8, 0, -1 }, { -34, 19, -1, -1 }, { -28, 22, -1, -1 }, { 28, 22, 1, -1 }, { 34, 19, 1, -1 }, { -49, -9, -1, -1 }, { 49, -9, 1, -1 }, { -63, -27, -1, -1 } };
      // {99, 7} refers to spawn point 7, which exists only in this group's eight-row spawnPoints
      // table.
      attackSequence = new int[][] { { 8, 0 }, { -10 }, { 12, 0 }, { -20 }, { 3, 0 }, { -20 }, { 20, 0 }, { -30 }, { 1, 3, 5 }, { 1, 4, 6 }, { -30 },
        { 9, 5, 6 }, { -50 }, { 99, 7 }, { -20 }, { 10, 5, 6 }, { -30 }, { 14, 0 }, { -20 }, { 19, 0 }, { -50 } };
      break;
    case 7: 
    case 8: 
    case 9: 
      movePaths = new short[][][]{ new short[0][], { { -999, 40 }, { 174, 45, 7 }, { 174, 180, 4 }, { -999, 20 }, { 278, 65, 4 }, { -999, 40 }, { 72, 202, 4 }, { -999, 40 }, { 278, 165, 4 }, { -999, 30 }, { 78, 72, 2 }, { -999, 10 }, { 178, 182, 3 }, { -999, 50 }, { 278, 222, 12 }, { 280, 67, 12 }, { 76, 285, 12 }, { 66, 75, 12 }, { 174, 152, 3 }, { -999, 60 } } };
      spawnPoints = new int[][] { { 2, 10, 0, -1 }, { -3, 7, -1, -1 }, { 8, 7, 1, -1 }, { -30, 19, -1, -1 } };
      attackSequence = new int[][] { { -20 }, { 21, 0 }, { -20 }, { 0, 0 }, { 1, 0 }, { -10 }, { 4, 0 }, { -40 }, { 9, 2 }, { -20 }, { 5, 1, 2 }, { -20 },
        { 8, 0 }, { -20 }, { 14, 3 }, { -30 }, { 14, 0 }, { -20 }, { 17, 0 }, { -40 }, { 16, 0 }, { -30 }, { 18, 0 }, { -50 } };
      break;
    case 10: 
    case 11: 
    case 12: 
      // Types 10 to 21 share the same path and spawn points; only attackSequence differs between
      // these groups.
      movePaths = new short[][][]{ new short[0][], { { -999, 30 }, { 176, -77, 10 }, { 176, 165, 8 }, { -999, 30 }, { 272, 260, 5 }, { -999, 20 }, { 66, 137, 4 }, { -999, 20 }, { 80, 220, 2 }, { -999, 30 }, { 244, 147, 3 }, { -999, 10 }, { 178, 175, 2 }, { -999, 30 }, { 260, 345, 10 }, { 88, 257, 10 }, { 272, 207, 10 }, { 80, 142, 10 }, { 174, 182, 2 }, { -999, 50 } } };
      spawnPoints = new int[][] { { 0, -22, 0, -1 }, { -5, -25, -1, -1 }, { 6, -25, 1, -1 }, { -32, -1, -1, -1 }, { 33, -1, 1, -1 }, { 0, 4, -1, -1 } };
      attackSequence = new int[][] { { -30 }, { 7, 3, 4 }, { -10 }, { 25, 0 }, { -30 }, { 26, 0 }, { -40 }, { 22, 0 }, { 13, 0 }, { -5 }, { 25, 0 },
        { 14, 0 }, { -10 }, { 14, 1 }, { -10 }, { 14, 3 }, { -10 }, { 14, 4 }, { -30 }, { 19, 0 }, { -10 }, { 8, 0 }, { -10 }, { 25, 0 },
        { 4, 1, 2, 3, 4 }, { -20 }, { 2, 3, 4 }, { -10 }, { 16, 0 }, { -30 }, { 1, 3, 4 }, { -30 }, { 10, 3, 4 }, { 7, 5 }, { -30 }, { 3, 5 },
        { 9, 2, 2 }, { -50 }, { 11, 5 }, { -50 }, { 8, 0 }, { -30 } };
      break;
    case 13: 
    case 14: 
    case 15: 
      movePaths = new short[][][]{ new short[0][], { { -999, 30 }, { 176, -77, 10 }, { 176, 165, 8 }, { -999, 30 }, { 272, 260, 5 }, { -999, 20 }, { 66, 137, 4 }, { -999, 20 }, { 80, 220, 2 }, { -999, 30 }, { 244, 147, 3 }, { -999, 10 }, { 178, 175, 2 }, { -999, 30 }, { 260, 345, 10 }, { 88, 257, 10 }, { 272, 207, 10 }, { 80, 142, 10 }, { 174, 182, 2 }, { -999, 50 } } };
      spawnPoints = new int[][] { { 0, -22, 0, -1 }, { -5, -25, -1, -1 }, { 6, -25, 1, -1 }, { -32, -1, -1, -1 }, { 33, -1, 1, -1 }, { 0, 4, -1, -1 } };
      
      attackSequence = new int[][] { { -30 }, { 2, 3, 4 }, { -20 }, { 23, 0 }, { 13, 0 }, { -5 }, { 19, 0 }, { -40 }, { 29, 0 }, { -40 }, { 14, 1 },
        { -10 }, { 14, 3 }, { -10 }, { 14, 4 }, { -30 }, { 9, 0 }, { -10 }, { 17, 0 }, { -10 }, { 8, 0 }, { 4, 1, 2, 3, 4 }, { -20 }, { 22, 0 },
        { -30 }, { 2, 3, 4 }, { -10 }, { 17, 0 }, { -30 }, { 1, 3, 4 }, { -30 }, { 10, 3, 4 }, { 23, 0 }, { 7, 5 }, { -30 }, { 3, 5 }, { 9, 5 },
        { -50 }, { 11, 5 }, { -50 }, { 8, 0 }, { -30 } };
      break;
    case 16: 
    case 17: 
    case 18: 
      movePaths = new short[][][]{ new short[0][], { { -999, 30 }, { 176, -77, 10 }, { 176, 165, 8 }, { -999, 30 }, { 272, 260, 5 }, { -999, 20 }, { 66, 137, 4 }, { -999, 20 }, { 80, 220, 2 }, { -999, 30 }, { 244, 147, 3 }, { -999, 10 }, { 178, 175, 2 }, { -999, 30 }, { 260, 345, 10 }, { 88, 257, 10 }, { 272, 207, 10 }, { 80, 142, 10 }, { 174, 182, 2 }, { -999, 50 } } };
      spawnPoints = new int[][] { { 0, -22, 0, -1 }, { -5, -25, -1, -1 }, { 6, -25, 1, -1 }, { -32, -1, -1, -1 }, { 33, -1, 1, -1 }, { 0, 4, -1, -1 } };
      
      attackSequence = new int[][] { { -30 }, { 28, 0 }, { -20 }, { 2, 3, 4 }, { -20 }, { 23, 0 }, { 13, 0 }, { -5 }, { 28, 0 }, { -20 }, { 21, 0 },
        { -10 }, { 16, 0 }, { -20 }, { 14, 1 }, { -10 }, { 14, 3 }, { -10 }, { 14, 4 }, { -30 }, { 9, 0 }, { -10 }, { 28, 0 }, { -10 }, { 15, 0 },
        { 4, 1, 2, 3, 4 }, { -20 }, { 22, 0 }, { -30 }, { 2, 3, 4 }, { -10 }, { 17, 0 }, { -30 }, { 1, 3, 4 }, { -30 }, { 10, 3, 4 }, { 23, 0 },
        { 7, 5 }, { -30 }, { 24, 0 }, { 3, 5 }, { 9, 5 }, { -50 }, { 11, 5 }, { -50 }, { 8, 0 }, { -30 } };
      break;
    case 19: 
    case 20: 
    case 21: 
      movePaths = new short[][][]{ new short[0][], { { -999, 30 }, { 176, -77, 10 }, { 176, 165, 8 }, { -999, 30 }, { 272, 260, 5 }, { -999, 20 }, { 66, 137, 4 }, { -999, 20 }, { 80, 220, 2 }, { -999, 30 }, { 244, 147, 3 }, { -999, 10 }, { 178, 175, 2 }, { -999, 30 }, { 260, 345, 10 }, { 88, 257, 10 }, { 272, 207, 10 }, { 80, 142, 10 }, { 174, 182, 2 }, { -999, 50 } } };
      spawnPoints = new int[][] { { 0, -22, 0, -1 }, { -5, -25, -1, -1 }, { 6, -25, 1, -1 }, { -32, -1, -1, -1 }, { 33, -1, 1, -1 }, { 0, 4, -1, -1 } };
      // The longest sequence. Runs such as {30, 0} separated by {-2} fire the mode-30 laser seven
      // times with short gaps.
      attackSequence = new int[][] { { -30 }, { 7, 3, 4 }, { -30 }, { 24, 0 }, { 13, 0 }, { -5 }, { 14, 0 }, { -10 }, { 14, 1 }, { -10 }, { 14, 3 },
        { -10 }, { 14, 4 }, { -40 }, { 30, 0 }, { -2 }, { 30, 0 }, { -2 }, { 30, 0 }, { -2 }, { 30, 0 }, { -2 }, { 30, 0 }, { -2 }, { 30, 0 },
        { -2 }, { 30, 0 }, { -10 }, { 9, 0 }, { -10 }, { 8, 0 }, { 4, 1, 2, 3, 4 }, { -20 }, { 2, 3, 4 }, { -10 }, { 2, 0 }, { -30 }, { 1, 3, 4 },
        { -30 }, { 10, 3, 4 }, { 7, 5 }, { -30 }, { 3, 5 }, { 9, 5 }, { -50 }, { 11, 5 }, { -50 }, { 9, 0 }, { -30 }, { 2, 3, 4 }, { -20 },
        { 23, 0 }, { 10, 0 }, { -5 }, { 19, 0 }, { -20 }, { 18, 0 }, { -20 }, { 16, 0 }, { -20 }, { 14, 1 }, { -10 }, { 14, 3 }, { -30 },
        { 14, 4 }, { -30 }, { 9, 0 }, { -10 }, { 18, 0 }, { -10 }, { 15, 0 }, { 4, 1, 2, 3, 4 }, { -20 }, { 22, 0 }, { -30 }, { 2, 3, 4 },
        { -10 }, { 17, 0 }, { -30 }, { 1, 3, 4 }, { -30 }, { 10, 3, 4 }, { 23, 0 }, { 7, 5 }, { -30 }, { 24, 0 }, { 3, 5 }, { 9, 5 }, { -50 },
        { 11, 5 }, { -50 }, { 8, 0 }, { -30 } };
      break;
    default:
      break;
    }
  }
  
  /**
   * Spawns one bullet at (posX, posY) heading along (dx, dy), unless GameData.bulletsBlocked is
   * set. kind picks the Enemy constructor: 1001 to 1004 make rotated bullets moving at (dx/5,
   * dy/5), 1005 moves at 0.45 of (dx, dy), and any other value (callers pass 999) makes the plain
   * bullet. Each new bullet is also stored in GameData.currentBullet, which the next call
   * overwrites.
   */
  private void fireBullet(int posX, int posY, int dx, int dy, int kind)
  {
    if (!GameData.bulletsBlocked) {
      if (kind == 1001)
      {
        // Heading in degrees is atan(-dx/dy) plus 180. For dx 0 and dy 30 that gives 0 + 180 =
        // 180. Integer division truncates the speed: dx -8 gives -1, and dx 21 gives 4.
        GameData.currentBullet = new Enemy((byte)18, GameData.enemyImages[effectType], dx / 5, dy / 5, (int)(Math.atan((float)-dx / dy) * 180.0 / Math.PI) + 180);
        
        // Kind 1001 and the plain bullet add 100 to posY; kinds 1002 to 1005 place the bullet
        // exactly at posY. Mode callers that use 1002 add the 100 themselves.
        GameData.currentBullet.setPosition(posX, posY + 100);
        GameData.addSprite(GameData.currentBullet);
      }
      else if (kind == 1002)
      {
        // atan alone covers only -90 to 90 degrees, so the sign of dy picks the half-turn. dx 0
        // gives heading 180 for dy 30 but 0 for dy -30. With dy 0 the float division gives an
        // infinity, so dx 60 yields -90 + 180 = 90.
        if (dy >= 0)
        {
          GameData.currentBullet = new Enemy((byte)18, GameData.enemyImages[effectType], dx / 5, dy / 5, (int)(Math.atan((float)-dx / dy) * 180.0 / Math.PI) + 180);
          
          GameData.currentBullet.setPosition(posX, posY);
          GameData.addSprite(GameData.currentBullet);
        }
        else
        {
          GameData.currentBullet = new Enemy((byte)18, GameData.enemyImages[effectType], dx / 5, dy / 5, (int)(Math.atan((float)-dx / dy) * 180.0 / Math.PI));
          
          GameData.currentBullet.setPosition(posX, posY);
          GameData.addSprite(GameData.currentBullet);
        }
      }
      else if (kind == 1003)
      {
        if (dy >= 0)
        {
          // Same heading rule as kind 1002, but the bullet takes the three-frame bulletImages
          // array instead of an enemyImages entry.
          GameData.currentBullet = new Enemy(bulletImages, dx / 5, dy / 5, (int)(Math.atan((float)-dx / dy) * 180.0 / Math.PI) + 180);
          
          GameData.currentBullet.setPosition(posX, posY);
          GameData.addSprite(GameData.currentBullet);
        }
        else
        {
          GameData.currentBullet = new Enemy(bulletImages, dx / 5, dy / 5, (int)(Math.atan((float)-dx / dy) * 180.0 / Math.PI));
          
          GameData.currentBullet.setPosition(posX, posY);
          GameData.addSprite(GameData.currentBullet);
        }
      }
      else if (kind == 1004)
      {
        if (dy >= 0)
        {
          // Like kind 1002, but builds Enemy variant 19.
          GameData.currentBullet = new Enemy((byte)19, GameData.enemyImages[effectType], dx / 5, dy / 5, (int)(Math.atan((float)-dx / dy) * 180.0 / Math.PI) + 180);
          
          GameData.currentBullet.setPosition(posX, posY);
          GameData.addSprite(GameData.currentBullet);
        }
        else
        {
          GameData.currentBullet = new Enemy((byte)19, GameData.enemyImages[effectType], dx / 5, dy / 5, (int)(Math.atan((float)-dx / dy) * 180.0 / Math.PI));
          
          GameData.currentBullet.setPosition(posX, posY);
          GameData.addSprite(GameData.currentBullet);
        }
      }
      else if (kind == 1005)
      {
        // Kind 1005 keeps a fractional speed and a fixed heading of 0. An aim vector of (40, 30)
        // gives a speed of (18, 13.5).
        GameData.currentBullet = new Enemy((byte)20, GameData.enemyImages[effectType], (float)(dx * 0.45D), (float)(dy * 0.45D), 0);
        
        GameData.currentBullet.setPosition(posX, posY);
        GameData.addSprite(GameData.currentBullet);
      }
      else
      {
        // The plain bullet moves at (dx/5, dy*0.25). A volley entry of (16, 30) becomes (3, 7.5).
        GameData.currentBullet = new Enemy((byte)2, (byte)2, GameData.enemyImages[effectType], 2, dx / 5, (float)(dy * 0.25D));
        
        GameData.currentBullet.setPosition(posX, posY + 100);
        GameData.addSprite(GameData.currentBullet);
      }
    }
  }
  
  /**
   * Runs one tick of attack op at this phase and returns true once the op is finished. A negative
   * op[0] waits and finishes when phase equals its size, so {-20} ends on its 21st call (phases 0
   * to 20). Any other op[0] is a mode, fired from each spawn slot in op[1..]. Completion is
   * reported only from the last slot, so every slot fires on the finishing phase first.
   */
  private boolean performAttack(int[] op, int phase)
  {
    byte mode = (byte)op[0];
    if (mode < 0) {
      return phase == -mode;
    }
    // Slot numbers must be below spawnPoints.length. Out-of-range slots are skipped, and an op
    // with no valid slot never returns true, so advancePattern stays on it.
    for (int i = 1; i < op.length; i++) {
      byte slot = (byte)op[i];
      if (slot < spawnPoints.length) {
        // Column 3 of every slot used is set to 1, from its initial -1.
        spawnPoints[slot][3] = 1;
        switch (mode) {
        case 0: 
          // Mode 0: a five-bullet fan at dx -16 to 16 and dy 30. The outer bullets start 5 pixels
          // up and the centre one 1 up, so the volley leaves as a chevron. At phase 10 a
          // four-bullet fan fills the gaps, and the op ends there.
          effectType = 0;
          if (phase == 0) {
            fireBullet(x + spawnPoints[slot][0], super.y - 5 + spawnPoints[slot][1], -16, 30, 999);
            fireBullet(x + spawnPoints[slot][0], super.y - 3 + spawnPoints[slot][1], -8, 30, 999);
            
            fireBullet(x + spawnPoints[slot][0], super.y - 1 + spawnPoints[slot][1], 0, 30, 999);
            fireBullet(x + spawnPoints[slot][0], super.y - 3 + spawnPoints[slot][1], 8, 30, 999);
            fireBullet(x + spawnPoints[slot][0], super.y - 5 + spawnPoints[slot][1], 16, 30, 999);
          }
          else if (phase == 10)
          {
            fireBullet(x + spawnPoints[slot][0], super.y - 4 + spawnPoints[slot][1], -12, 30, 999);
            fireBullet(x + spawnPoints[slot][0], super.y - 2 + spawnPoints[slot][1], -4, 30, 999);
            
            fireBullet(x + spawnPoints[slot][0], super.y - 2 + spawnPoints[slot][1], 4, 30, 999);
            fireBullet(x + spawnPoints[slot][0], super.y - 4 + spawnPoints[slot][1], 12, 30, 999);
            
            if (i == op.length - 1) {
              return true;
            }
          }
          break;
        case 1: 
          effectType = 2;
          // Mode 1: three bullets at phase 0, then a wider three-bullet spread at phase 15, which
          // ends the op.
          if (phase == 0) {
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], -8, 15, 999);
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], 0, 18, 999);
            
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], 8, 15, 999);
          }
          else if (phase == 15)
          {
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], -20, 20, 999);
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], 0, 23, 999);
            
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], 20, 20, 999);
            
            if (i == op.length - 1) {
              return true;
            }
          }
          break;
        case 2: 
          effectType = 5;
          // Mode 2: one sweeping bullet per tick for phases 0 to 5. A left-side slot (negative
          // sign) aims dx from 40 down to 5, a right-side slot from -40 up to -5, and a centre
          // slot fires a pair opening from ±7 to ±42. dy grows from 30 to 45.
          if ((phase >= 0) && (phase <= 5)) {
            int p = phase;
            if (spawnPoints[slot][2] < 0) {
              fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], 40 - p * 7, 30 + p * 3, 999);
            }
            else if (spawnPoints[slot][2] > 0) {
              fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], -40 + p * 7, 30 + p * 3, 999);
            }
            else
            {
              fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], 7 + p * 7, 30 + p * 3, 999);
              
              fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], -7 + p * -7, 30 + p * 3, 999);
            }
            
            if ((phase == 5) && (i == op.length - 1)) {
              return true;
            }
          }
          
          break;
        case 3: 
          effectType = 4;
          // Mode 3 steps one table entry every 5 ticks and fires at 5 times its size. At phase 40,
          // p is 8: a left slot fires (0, -50), and a right slot reads the mirrored index 24 and
          // fires (0, 50). The two sides therefore circle in opposite directions.
          if (phase % 5 == 0) {
            int p = phase / 5;
            p %= cosTable.length;
            if (spawnPoints[slot][2] < 0) {
              fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], cosTable[p] * 5, sinTable[p] * 5, 999);
            }
            else if (spawnPoints[slot][2] > 0) {
              fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], cosTable[(cosTable.length - 1 - p)] * 5, sinTable[(sinTable.length - 1 - p)] * 5, 999);
            }
            else
            {
              // The centre slot uses the mirrored walk, shifted 10 entries ahead by the +50 in
              // phase.
              p = (phase + 50) / 5 % cosTable.length;
              fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], cosTable[(cosTable.length - 1 - p)] * 5, sinTable[(sinTable.length - 1 - p)] * 5, 999);
            }
            // The op ends at phase 165, when phase/5 first reaches the table length of 33. p has
            // wrapped back to 0 at that point, so 34 shots are fired per slot.
            if ((phase / 5 >= cosTable.length) && (i == op.length - 1)) {
              return true;
            }
          }
          
          break;
        case 4: 
          effectType = 5;
          // Mode 4: one downward bullet every 10 ticks, with x nudged by the remainder of a random
          // number divided by 3. Six shots, phases 0 to 50, then the op ends.
          if (phase % 10 == 0) {
            fireBullet(x + spawnPoints[slot][0] + GameUtil.nextRandom() % 3, super.y + spawnPoints[slot][1], 0, 30, 999);
            if ((phase == 50) && (i == op.length - 1)) {
              return true;
            }
          }
          break;
        case 5: 
          effectType = 6;
          // Mode 5: three downward bullets at phase 0, with the side ones starting 10 pixels out.
          // At phase 10 two more start 5 pixels out, and the op ends.
          if (phase == 0) {
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], 0, 30, 999);
            fireBullet(x + spawnPoints[slot][0] - 10, super.y + spawnPoints[slot][1], -10, 30, 999);
            
            fireBullet(x + spawnPoints[slot][0] + 10, super.y + spawnPoints[slot][1], 10, 30, 999);
          }
          else if (phase == 10)
          {
            fireBullet(x + spawnPoints[slot][0] - 5, super.y + spawnPoints[slot][1], -10, 30, 999);
            
            fireBullet(x + spawnPoints[slot][0] + 5, super.y + spawnPoints[slot][1], 10, 30, 999);
            
            if (i == op.length - 1) {
              return true;
            }
          }
          break;
        case 6: 
          effectType = 7;
          // Mode 6: phases 0 to 16 read table indices 16 to 32, where every y component is zero or
          // positive. The pair is mirrored in x, so it sweeps the lower half-circle from both
          // sides at twice the table size.
          if ((phase >= 0) && (phase <= 16)) {
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], cosTable[(phase + 16)] * 2, sinTable[(phase + 16)] * 2, 999);
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], -cosTable[(phase + 16)] * 2, sinTable[(phase + 16)] * 2, 999);
            
            if ((phase == 16) && (i == op.length - 1)) {
              return true;
            }
          }
          
          break;
        case 7: 
          effectType = 0;
          // Mode 7: six volleys at phases 0, 6, up to 30. Each fires six bullets from the even
          // indices 18 to 28 of the lower half-circle at twice the table size.
          if ((phase % 6 == 0) && (phase <= 30)) {
            for (int p = 2; p <= 12; p += 2) {
              fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], cosTable[(p + 16)] * 2, sinTable[(p + 16)] * 2, 999);
            }
            
            if ((phase == 30) && (i == op.length - 1)) {
              return true;
            }
          }
          
          break;
        case 8: 
          effectType = 2;
          // Mode 8: one mirrored pair per tick across all 33 table entries at four times the size,
          // finishing at phase 32.
          if ((phase >= 0) && (phase < cosTable.length)) {
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], cosTable[phase] * 4, sinTable[phase] * 4, 999);
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], -cosTable[phase] * 4, sinTable[phase] * 4, 999);
            
            if ((phase == cosTable.length - 1) && (i == op.length - 1)) {
              return true;
            }
          }
          
          break;
        case 9: 
          effectType = 2;
          if ((phase >= 0) && (phase < 40)) {
            // Mode 9: over phases 0 to 39, each tick fires a three-bullet fan chosen by phase mod
            // 9. The fan aims centre at 0, 4 and 8, swings left at 1 to 3 (farthest at 2) and
            // right at 5 to 7 (farthest at 6). The op ends at 39.
            int p = phase % 9;
            switch (p) {
            case 2: 
              fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], -60, 35, 999);
              fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], -40, 40, 999);
              
              fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], -20, 45, 999);
              break;
            case 1: 
            case 3: 
              fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], -40, 40, 999);
              fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], -20, 45, 999);
              fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], 0, 50, 999);
              break;
            case 6: 
              fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], 60, 35, 999);
              fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], 40, 40, 999);
              fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], 20, 45, 999);
              break;
            case 5: 
            case 7: 
              fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], 40, 40, 999);
              fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], 20, 45, 999);
              fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], 0, 50, 999);
              break;
            case 0: 
            case 4: 
            case 8: 
              fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], -20, 45, 999);
              fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], 0, 50, 999);
              fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], 20, 45, 999);
              break;
            default:
              break;
            }
            
            if ((phase == 39) && (i == op.length - 1)) {
              return true;
            }
          }
          
          break;
        case 10: 
          effectType = 5;
          // Mode 10: four volleys at phases 0, 20, 40 and 60. Each fires nine bullets from even
          // indices 16 to 32 with x negated, at three times the table size, so 36 bullets per
          // slot.
          if ((phase % 20 == 0) && (phase <= 60)) {
            for (int p = 0; p < 9; p++) {
              fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], -cosTable[(p * 2 + 16)] * 3, sinTable[(p * 2 + 16)] * 3, 999);
            }
            
            if ((phase == 60) && (i == op.length - 1)) {
              return true;
            }
          }
          
          break;
        case 11: 
          effectType = 4;
          // Mode 11: eight bullets per tick in four six-tick windows, with gaps at phases 6 to 9,
          // 16 to 19 and 26 to 29. At phase 0 they go along the axes and diagonals, for example
          // (0, -40) and (40, 40). Each following tick turns them, and the turn direction flips
          // from window to window.
          if ((phase >= 0) && (phase < 6)) {
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], phase * 7, -40, 999);
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], -phase * 7, 40, 999);
            
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], 40, phase * 7, 999);
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], -40, -phase * 7, 999);
            
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], 40 + phase * 5, phase * 5 - 40, 999);
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], 40 - phase * 5, 40 + phase * 5, 999);
            
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], phase * 5 - 40, -40 - phase * 5, 999);
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], -40 - phase * 5, 40 - phase * 5, 999);
          }
          else if ((phase >= 10) && (phase < 16)) {
            int p = phase - 10;
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], -p * 7, -40, 999);
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], p * 7, 40, 999);
            
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], -40, p * 7, 999);
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], 40, -p * 7, 999);
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], -40 - p * 5, p * 5 - 40, 999);
            
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], p * 5 - 40, p * 5 + 40, 999);
            
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], 40 - p * 5, -40 - p * 5, 999);
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], 40 + p * 5, 40 - p * 5, 999);
          }
          else if ((phase >= 20) && (phase < 26)) {
            int p = phase - 20;
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], p * 7, -40, 999);
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], -p * 7, 40, 999);
            
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], 40, p * 7, 999);
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], -40, -p * 7, 999);
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], 40 + p * 5, p * 5 - 40, 999);
            
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], 40 - p * 5, p * 5 + 40, 999);
            
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], p * 5 - 40, -40 - p * 5, 999);
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], -40 - p * 5, 40 - p * 5, 999);
          }
          else if ((phase >= 30) && (step < 36)) {
            int p = phase - 30;
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], -p * 7, -40, 999);
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], p * 7, 40, 999);
            
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], -40, p * 7, 999);
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], 40, -p * 7, 999);
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], -40 - p * 5, p * 5 - 40, 999);
            
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], p * 5 - 40, p * 5 + 40, 999);
            
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], 40 - p * 5, -40 - p * 5, 999);
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], 40 + p * 5, 40 - p * 5, 999);
            
            if ((phase == 35) && (i == op.length - 1)) {
              return true;
            }
          }
          
          break;
        case 12: 
          effectType = 5;
          // Mode 12: one bullet per tick over phases 0 to 7, stepping indices 16 to 30 with x
          // negated. Phases 8 and 9 are quiet, then phases 10 to 17 repeat the sweep unmirrored
          // and end the op at 17.
          if ((phase >= 0) && (phase <= 7)) {
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], -cosTable[(phase * 2 + 16)] * 3, sinTable[(phase * 2 + 16)] * 3, 999);
          }
          else if ((phase >= 10) && (phase <= 17)) {
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], cosTable[(phase - 10) * 2 + 16] * 3, sinTable[(phase - 10) * 2 + 16] * 3, 999);
            
            if ((phase == 17) && (i == op.length - 1)) {
              return true;
            }
          }
          
          break;
        case 13: 
          effectType = 6;
          // Mode 13: on even phases from 0 to 28, three bullets at random lower-half directions.
          // The absolute remainder plus 16 gives indices 16 to 31. 45 bullets per slot; the op
          // ends at 29.
          if ((phase >= 0) && (phase < 30)) {
            if (phase % 2 == 0) {
              int p = Math.abs(GameUtil.nextRandom() % 16) + 16;
              fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], cosTable[p] * 3, sinTable[p] * 3, 999);
              
              p = Math.abs(GameUtil.nextRandom() % 16) + 16;
              fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], cosTable[p] * 3, sinTable[p] * 3, 999);
              
              p = Math.abs(GameUtil.nextRandom() % 16) + 16;
              fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], cosTable[p] * 3, sinTable[p] * 3, 999);
            }
            
            if ((phase == 29) && (i == op.length - 1)) {
              return true;
            }
          }
          
          break;
        case 14: 
          effectType = 7;
          // Mode 14: the phase-0 shot is aimed from the boss position (not the slot) at the
          // player, at scale 10. Phases 10 to 40 add four fixed diagonals, and the op ends at 40.
          if (phase == 0) {
            velocity = computeVelocity(x, super.y, GameData.player.x, GameData.player.y, 10);
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], velocity[0], velocity[1], 999);
          }
          else if (phase == 10)
          {
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], -8, 30, 999);
          }
          else if (phase == 20)
          {
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], 8, -30, 999);
          }
          else if (phase == 30)
          {
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], 8, 30, 999);
          }
          else if (phase == 40)
          {
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1], -8, -30, 999);
            
            if (i == op.length - 1) {
              return true;
            }
          }
          break;
        case 15: 
          effectType = 18;
          // Mode 15: at phase 10, a seven-bullet kind-1001 fan with dx from -21 to 21, starting 1
          // to 7 pixels above the slot. The op ends there.
          if (phase == 10) {
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1] - 7, -21, 30, 1001);
            
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1] - 5, -14, 30, 1001);
            
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1] - 3, -8, 30, 1001);
            
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1] - 1, 0, 30, 1001);
            
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1] - 4, 8, 30, 1001);
            
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1] - 5, 14, 30, 1001);
            
            fireBullet(x + spawnPoints[slot][0], super.y + spawnPoints[slot][1] - 7, 21, 30, 1001);
            
            if (i == op.length - 1) {
              return true;
            }
          }
          
          break;
        case 16: 
          effectType = 18;
          // Mode 16: one kind-1002 bullet per tick on a radius-60 circle turning 15 degrees per
          // phase. Phase 0 gives (0, 60) and phase 6 gives (-60, 0). Phases 0 to 48 make two full
          // turns.
          if (phase <= 48)
          {
            int dx = (int)(60.0D * Math.sin(-phase * 15 * Math.PI / 180.0D));
            int dy = (int)(60.0D * Math.cos(phase * 15 * Math.PI / 180.0D));
            fireBullet(x + spawnPoints[slot][0], super.y - 7 + spawnPoints[slot][1] + 100, dx, dy, 1002);
          }
          else if ((phase > 96) && (phase <= 144))
          {
            int dx = (int)(60.0D * Math.sin(-phase * 15 * Math.PI / 180.0D));
            int dy = (int)(60.0D * Math.cos(phase * 15 * Math.PI / 180.0D));
            fireBullet(x + spawnPoints[slot][0] - 50, super.y - 7 + spawnPoints[slot][1] + 100, dx, dy, 1002);
          }
          else if (phase > 144) {
            if (i == op.length - 1) {
              return true;
            }
          }
          break;
        case 17: 
          effectType = 2;
          // Mode 17: rings of 24 bullets, 15 degrees apart at radius 60, at phases 0, 6, up to 30,
          // so six rings. Type 9 fires each ring twice, from 120 pixels either side and 30 higher;
          // other types fire one ring from the slot. The op ends at phase 30.
          if (type == 9) {
            if ((phase == 0) || (phase == 6) || (phase == 12) || (phase == 18) || (phase == 24) || (phase == 30))
            {
              for (int p = 0; p < 24; p++) {
                int dx = (int)(60.0D * Math.sin(p * 15 * Math.PI / 180.0D));
                int dy = (int)(60.0D * Math.cos(p * 15 * Math.PI / 180.0D));
                
                fireBullet(x + spawnPoints[slot][0] - 120, super.y - 7 + spawnPoints[slot][1] - 30, dx, dy, 999);
                
                fireBullet(x + spawnPoints[slot][0] + 120, super.y - 7 + spawnPoints[slot][1] - 30, dx, dy, 999);
              }
              
              if ((phase < 30) || (i != op.length - 1)) break;
              return true;
            }
          }
          else if ((phase == 0) || (phase == 6) || (phase == 12) || (phase == 18) || (phase == 24) || (phase == 30))
          {
            for (int p = 0; p < 24; p++) {
              int dx = (int)(60.0D * Math.sin(p * 15 * Math.PI / 180.0D));
              int dy = (int)(60.0D * Math.cos(p * 15 * Math.PI / 180.0D));
              
              fireBullet(x + spawnPoints[slot][0], super.y - 7 + spawnPoints[slot][1], dx, dy, 999);
            }
            
            if ((phase >= 30) && (i == op.length - 1)) {
              return true;
            }
          }
          break;
        case 18: 
          effectType = 2;
          // Mode 18: one burst at phase 10, with a 24-bullet ring from each of three points (50
          // left, 50 right and 100 below). The op ends there.
          if (phase == 10) {
            for (int p = 0; p < 24; p++) {
              int dx = (int)(60.0D * Math.sin(p * 15 * Math.PI / 180.0D));
              int dy = (int)(60.0D * Math.cos(p * 15 * Math.PI / 180.0D));
              
              fireBullet(x + spawnPoints[slot][0] - 50, super.y - 7 + spawnPoints[slot][1], dx, dy, 999);
              
              fireBullet(x + spawnPoints[slot][0] + 50, super.y - 7 + spawnPoints[slot][1], dx, dy, 999);
              
              fireBullet(x + spawnPoints[slot][0], super.y - 7 + spawnPoints[slot][1] + 100, dx, dy, 999);
            }
            
            if (i == op.length - 1) {
              return true;
            }
          }
          break;
        case 19: 
          effectType = 19;
          // Mode 19: rings of 24 kind-1002 bullets from 100 pixels below the slot. Types above 3
          // fire at phases 10 and 20 and end at 20; types 1 to 3 fire once at 10 and end there.
          if (type > 3) {
            if ((phase == 10) || (phase == 20))
            {
              for (int p = 0; p < 24; p++) {
                int dx = (int)(60.0D * Math.sin(p * 15 * Math.PI / 180.0D));
                int dy = (int)(60.0D * Math.cos(p * 15 * Math.PI / 180.0D));
                
                fireBullet(x + spawnPoints[slot][0], super.y - 7 + spawnPoints[slot][1] + 100, dx, dy, 1002);
              }
              
              if ((i != op.length - 1) || (phase <= 10)) break;
              return true;
            }
          }
          else if (phase == 10)
          {
            for (int p = 0; p < 24; p++) {
              int dx = (int)(60.0D * Math.sin(p * 15 * Math.PI / 180.0D));
              int dy = (int)(60.0D * Math.cos(p * 15 * Math.PI / 180.0D));
              
              fireBullet(x + spawnPoints[slot][0], super.y - 7 + spawnPoints[slot][1] + 100, dx, dy, 1002);
            }
            
            if (i == op.length - 1) {
              return true;
            }
          }
          
          break;
        case 20: 
          effectType = 20;
          // Mode 20: phases 0 to 49 hold charging on (draw shows the beam), then phases 50 to 119
          // fire one fast downward bullet per tick. With the plain kind, dy 200 becomes 50. The op
          // ends at phase 120.
          if (phase < 50) {
            charging = true;
          }
          else if (phase < 120)
          {
            fireBullet(x + spawnPoints[slot][0], super.y - 7 + spawnPoints[slot][1] + 260, 0, 200, 999);
            
            charging = false;
          }
          else if (i == op.length - 1) {
            return true;
          }
          break;
        case 21: 
          effectType = 2;
          // Mode 21: at phases 10, 20, 30 and 40 fires three fans of eight radius-70 bullets, 12
          // degrees apart. The fans start at 20, 140 and 260 degrees, each spanning 84 degrees,
          // and each comes from its own offset point. The op ends at phase 41.
          if (phase == 10) {
            for (int p = 0; p < 8; p++) {
              int dx = (int)(70.0D * Math.sin((p * 12 + 20) * Math.PI / 180.0D));
              int dy = (int)(70.0D * Math.cos((p * 12 + 20) * Math.PI / 180.0D));
              
              fireBullet(x + spawnPoints[slot][0] + 85, super.y - 7 + spawnPoints[slot][1] + 80, dx, dy, 999);
              
              dx = (int)(70.0D * Math.sin((p * 12 + 140) * Math.PI / 180.0D));
              dy = (int)(70.0D * Math.cos((p * 12 + 140) * Math.PI / 180.0D));
              
              fireBullet(x + spawnPoints[slot][0] - 15, super.y - 7 + spawnPoints[slot][1] - 100, dx, dy, 999);
              
              dx = (int)(70.0D * Math.sin((p * 12 + 260) * Math.PI / 180.0D));
              dy = (int)(70.0D * Math.cos((p * 12 + 260) * Math.PI / 180.0D));
              
              fireBullet(x + spawnPoints[slot][0] - 120, super.y - 7 + spawnPoints[slot][1] + 90, dx, dy, 999);
            }
          }
          else if (phase == 20)
          {
            for (int p = 0; p < 8; p++) {
              int dx = (int)(70.0D * Math.sin((p * 12 + 20) * Math.PI / 180.0D));
              int dy = (int)(70.0D * Math.cos((p * 12 + 20) * Math.PI / 180.0D));
              
              fireBullet(x + spawnPoints[slot][0] + 85, super.y - 7 + spawnPoints[slot][1] + 80, dx, dy, 999);
              
              dx = (int)(70.0D * Math.sin((p * 12 + 140) * Math.PI / 180.0D));
              dy = (int)(70.0D * Math.cos((p * 12 + 140) * Math.PI / 180.0D));
              
              fireBullet(x + spawnPoints[slot][0] - 15, super.y - 7 + spawnPoints[slot][1] - 100, dx, dy, 999);
              
              dx = (int)(70.0D * Math.sin((p * 12 + 260) * Math.PI / 180.0D));
              dy = (int)(70.0D * Math.cos((p * 12 + 260) * Math.PI / 180.0D));
              
              fireBullet(x + spawnPoints[slot][0] - 120, super.y - 7 + spawnPoints[slot][1] + 90, dx, dy, 999);
            }
          }
          else if (phase == 30)
          {
            for (int p = 0; p < 8; p++) {
              int dx = (int)(70.0D * Math.sin((p * 12 + 20) * Math.PI / 180.0D));
              int dy = (int)(70.0D * Math.cos((p * 12 + 20) * Math.PI / 180.0D));
              
              fireBullet(x + spawnPoints[slot][0] + 85, super.y - 7 + spawnPoints[slot][1] + 80, dx, dy, 999);
              
              dx = (int)(70.0D * Math.sin((p * 12 + 140) * Math.PI / 180.0D));
              dy = (int)(70.0D * Math.cos((p * 12 + 140) * Math.PI / 180.0D));
              
              fireBullet(x + spawnPoints[slot][0] - 15, super.y - 7 + spawnPoints[slot][1] - 100, dx, dy, 999);
              
              dx = (int)(70.0D * Math.sin((p * 12 + 260) * Math.PI / 180.0D));
              dy = (int)(70.0D * Math.cos((p * 12 + 260) * Math.PI / 180.0D));
              
              fireBullet(x + spawnPoints[slot][0] - 120, super.y - 7 + spawnPoints[slot][1] + 90, dx, dy, 999);
            }
          }
          else if (phase == 40)
          {
            for (int p = 0; p < 8; p++) {
              int dx = (int)(70.0D * Math.sin((p * 12 + 20) * Math.PI / 180.0D));
              int dy = (int)(70.0D * Math.cos((p * 12 + 20) * Math.PI / 180.0D));
              
              fireBullet(x + spawnPoints[slot][0] + 85, super.y - 7 + spawnPoints[slot][1] + 80, dx, dy, 999);
              
              dx = (int)(70.0D * Math.sin((p * 12 + 140) * Math.PI / 180.0D));
              dy = (int)(70.0D * Math.cos((p * 12 + 140) * Math.PI / 180.0D));
              
              fireBullet(x + spawnPoints[slot][0] - 15, super.y - 7 + spawnPoints[slot][1] - 100, dx, dy, 999);
              
              dx = (int)(70.0D * Math.sin((p * 12 + 260) * Math.PI / 180.0D));
              dy = (int)(70.0D * Math.cos((p * 12 + 260) * Math.PI / 180.0D));
              
              fireBullet(x + spawnPoints[slot][0] - 120, super.y - 7 + spawnPoints[slot][1] + 90, dx, dy, 999);
            }
          }
          else if ((phase > 40) && (i == op.length - 1)) {
            return true;
          }
          break;
        case 22: 
          effectType = 9;
          // Mode 22: at phase 10, six 24-bullet rings from six points arranged in three rows 40
          // pixels apart, 144 bullets per slot. The op ends there.
          if (phase == 10) {
            for (int p = 0; p < 24; p++) {
              int dx = (int)(60.0D * Math.sin(p * 15 * Math.PI / 180.0D));
              int dy = (int)(60.0D * Math.cos(p * 15 * Math.PI / 180.0D));
              
              fireBullet(x + spawnPoints[slot][0] - 20, super.y - 7 + spawnPoints[slot][1], dx, dy, 999);
              
              fireBullet(x + spawnPoints[slot][0] + 20, super.y - 7 + spawnPoints[slot][1], dx, dy, 999);
              
              fireBullet(x + spawnPoints[slot][0] - 40, super.y - 7 + spawnPoints[slot][1] + 40, dx, dy, 999);
              
              fireBullet(x + spawnPoints[slot][0] + 40, super.y - 7 + spawnPoints[slot][1] + 40, dx, dy, 999);
              
              fireBullet(x + spawnPoints[slot][0] - 20, super.y - 7 + spawnPoints[slot][1] + 80, dx, dy, 999);
              
              fireBullet(x + spawnPoints[slot][0] + 20, super.y - 7 + spawnPoints[slot][1] + 80, dx, dy, 999);
            }
            
            if (i == op.length - 1) {
              return true;
            }
          }
          break;
        case 23: 
          effectType = 2;
          // Mode 23: at phase 11, two mirrored columns of eight downward bullets. Each row steps
          // 30 pixels down while x moves p squared inward from ±120; for p 7, x sits at ±71 and y
          // 260 below the slot.
          if (phase == 11) {
            for (int p = 0; p < 8; p++) {
              int dx = p * p;
              int dy = p * 30;
              fireBullet(x + spawnPoints[slot][0] - 120 + dx, spawnPoints[slot][1] - 7 + super.y + 50 + dy, 0, 50, 999);
              
              fireBullet(x + spawnPoints[slot][0] + 120 - dx, spawnPoints[slot][1] - 7 + super.y + 50 + dy, 0, 50, 999);
            }
          }
          else if (phase == 30)
          {
            // Only type 15 adds a second pair of curved rows at phase 30. Every type ends the op
            // there.
            if (type == 15) {
              for (int p = 0; p < 8; p++) {
                int dx = p * 20;
                int dy = p * p;
                
                fireBullet(x + spawnPoints[slot][0] + dx - 150, spawnPoints[slot][1] - 7 + super.y + dy, 0, 50, 999);
                
                dx = p * 20;
                dy = (7 - p) * (7 - p);
                fireBullet(x + spawnPoints[slot][0] + dx + 110, spawnPoints[slot][1] - 7 + super.y + dy, 0, 50, 999);
              }
            }
            if (i == op.length - 1) {
              return true;
            }
          }
          break;
        case 24: 
          effectType = 22;
          // Mode 24: at phase 11, a wall of 30 bullets with dx -15 to 14. After the plain kind
          // divides by 5, speeds range from -3 to 2, so several bullets share a direction. The op
          // ends at phase 12.
          if (phase == 11) {
            for (int p = 0; p < 30; p++)
            {
              int dx = p - 15;
              fireBullet(x + spawnPoints[slot][0], spawnPoints[slot][1] - 7 + super.y, dx, 40, 999);
            }
          }
          else if (phase > 11) {
            if (i == op.length - 1) {
              return true;
            }
          }
          break;
        case 25: 
          effectType = 2;
          // Mode 25: at phases 11, 17, 23, 29 and 35, three bullets (dx -6, 0, 6) from two side
          // points. Phase 35 falls in this branch, so the op first ends at phase 36.
          if ((phase == 11) || (phase == 17) || (phase == 23) || (phase == 29) || (phase == 35))
          {
            // For type 12, update clears rightSideVisible once health falls below 90%, and this
            // volley then stops.
            if (rightSideVisible)
            {
              for (int p = 0; p < 3; p++) {
                int dx = p * 6 - 6;
                fireBullet(x + spawnPoints[slot][0] - 100, spawnPoints[slot][1] - 7 + super.y + 100, dx, 30, 999);
                
                fireBullet(x + spawnPoints[slot][0] + 150, spawnPoints[slot][1] - 7 + super.y + 100, dx, 30, 999);
              }
            }
          }
          else if ((phase >= 35) && (i == op.length - 1)) {
            return true;
          }
          break;
        case 26: 
          // Mode 26 fires nothing. It holds hidden3 for phases 0 to 19, shows the laser through
          // special from phase 21 to 79, and ends at 80.
          if (phase < 20) {
            hidden3 = true;
          }
          else if (phase == 21) {
            special = true;
            hidden3 = false;
          }
          else if (phase >= 80) {
            special = false;
            if (i == op.length - 1) {
              return true;
            }
          }
          break;
        case 27: 
          // Mode 27: at phase 10, a ring of 24 kind-1003 bullets using bulletImages. effectType is
          // left as the previous mode set it, since kind 1003 does not read it.
          if (phase == 10)
          {
            for (int p = 0; p < 24; p++) {
              int dx = (int)(60.0D * Math.sin(p * 15 * Math.PI / 180.0D));
              int dy = (int)(60.0D * Math.cos(p * 15 * Math.PI / 180.0D));
              
              fireBullet(x + spawnPoints[slot][0], super.y - 7 + spawnPoints[slot][1] + 100, dx, dy, 1003);
            }
            
            if (i == op.length - 1) {
              return true;
            }
          }
          break;
        case 28: 
          effectType = 25;
          // Mode 28: six radius-20 kind-1004 bullets, 60 degrees apart, at phases 10 to 30 every 5
          // ticks. Alternate volleys turn by 30 degrees. The op ends at 30.
          if (phase == 10) {
            for (int p = 0; p < 6; p++) {
              int dx = (int)(20.0D * Math.sin(p * 60 * Math.PI / 180.0D));
              int dy = (int)(20.0D * Math.cos(p * 60 * Math.PI / 180.0D));
              
              fireBullet(x + spawnPoints[slot][0] - 60, super.y - 7 + spawnPoints[slot][1] + 100, dx, dy, 1004);
            }
          }
          else if (phase == 15)
          {
            for (int p = 0; p < 6; p++) {
              int dx = (int)(20.0D * Math.sin((p * 60 + 30) * Math.PI / 180.0D));
              int dy = (int)(20.0D * Math.cos((p * 60 + 30) * Math.PI / 180.0D));
              
              fireBullet(x + spawnPoints[slot][0] - 60, super.y - 7 + spawnPoints[slot][1] + 100, dx, dy, 1004);
            }
          }
          else if (phase == 20)
          {
            for (int p = 0; p < 6; p++) {
              int dx = (int)(20.0D * Math.sin(p * 60 * Math.PI / 180.0D));
              int dy = (int)(20.0D * Math.cos(p * 60 * Math.PI / 180.0D));
              
              fireBullet(x + spawnPoints[slot][0] - 60, super.y - 7 + spawnPoints[slot][1] + 100, dx, dy, 1004);
            }
          }
          else if (phase == 25)
          {
            for (int p = 0; p < 6; p++) {
              int dx = (int)(20.0D * Math.sin((p * 60 + 30) * Math.PI / 180.0D));
              int dy = (int)(20.0D * Math.cos((p * 60 + 30) * Math.PI / 180.0D));
              
              fireBullet(x + spawnPoints[slot][0] - 60, super.y - 7 + spawnPoints[slot][1] + 100, dx, dy, 1004);
            }
          }
          else if (phase == 30)
          {
            for (int p = 0; p < 6; p++) {
              int dx = (int)(20.0D * Math.sin(p * 60 * Math.PI / 180.0D));
              int dy = (int)(20.0D * Math.cos(p * 60 * Math.PI / 180.0D));
              
              fireBullet(x + spawnPoints[slot][0] - 60, super.y - 7 + spawnPoints[slot][1] + 100, dx, dy, 1004);
            }
            
            if (i == op.length - 1) {
              return true;
            }
          }
          break;
        case 29: 
          // Mode 29 moves the laser in four steps: for a 200-pixel body, offsets -90, -44, 0 and
          // 44 at phases 10, 25, 40 and 55. The laser hides and the op ends at 70.
          if (phase == 10) {
            special = true;
            laserOffset = (float)(-width * 0.45D);
          }
          else if (phase == 25)
          {
            laserOffset = (float)(-width * 0.22D);
          }
          else if (phase == 40)
          {
            laserOffset = 0.0F;
          }
          else if (phase == 55)
          {
            laserOffset = (float)(width * 0.22D);
          }
          else if (phase == 70) {
            special = false;
            if (i == op.length - 1) {
              return true;
            }
          }
          break;
        case 30: 
          // Mode 30 turns the laser on at phase 5. Before phase 17 the frame is (phase - 8) / 3,
          // so phase 14 gives 2. At 17 one kind-1005 shot is aimed at the player, and at 30 the
          // laser hides and the op ends.
          if (phase == 5) {
            special = true;
            laserFrame = 0;
          }
          else if (phase < 17)
          {
            laserFrame = ((phase - 8) / 3);
          }
          else if (phase == 17)
          {
            // The aim is taken from the boss position, but the shot starts 0.6 of the width left
            // and half the height down.
            aimVector = computeVelocity(x, super.y, GameData.player.x, GameData.player.y, 10);
            fireBullet((int)(x + spawnPoints[slot][0] - width * 0.6D), (int)(super.y + spawnPoints[slot][1] + height * 0.5D), aimVector[0], aimVector[1], 1005);
          }
          else if (phase >= 30) {
            special = false;
            if (i == op.length - 1) {
              return true;
            }
          }
          break;
        case 99: 
          effectType = 1;
          // Types 4 to 6, the only ones with a slot 7, run this op from it; any other type or slot
          // completes it on the first update.
          if ((type >= 4) && (type <= 6) && (slot == 7))
          {
            if (phase == 0)
            {
              // Mode 99 fires one downward bullet at phase 0, 84 pixels below the slot.
              fireBullet(x, super.y + 84 + spawnPoints[slot][1] + offsetY[0], 0, 30, 999);
            }
            
            // Over phases 16 to 35, offsetY climbs 3 per tick, reaching 60. offsetX goes up 30 and
            // back down 30, then both are zeroed when the op ends at 35.
            if (phase >= 16) {
              offsetY[0] = ((byte)(offsetY[0] + 3));
              if (phase < 26) {
                offsetX[0] = ((byte)(offsetX[0] + 3));
              } else if (phase < 36) {
                offsetX[0] = ((byte)(offsetX[0] - 3));
              }
            }
            if ((phase == 35) && (i == op.length - 1)) {
              offsetY[0] = (offsetX[0] = 0);
              return true;
            }
            break;
          }
          return true;
        default:
          break;
        }
      }
    }
    // Reached when no slot finished this tick, so advancePattern calls again next tick with the
    // next phase.
    return false;
  }
  
  /**
   * Advances one path row by a tick and returns true when the row is done. A {-999, n} row counts
   * n calls. A move row rescales its point from the 480 by 800 layout to the screen, moves every
   * third tick, and is done within 8 pixels in x and 10 in y.
   */
  private boolean followPath(short[] p)
  {
    boolean done = true;
    if (p[0] == -999) {
      waitCounter = ((byte)(waitCounter + 1));
      // The counter resets on completion, so the next wait row starts from zero. The call that
      // reaches n returns true, so {-999, 20} takes 20 calls.
      if (waitCounter == p[1]) {
        waitCounter = 0;
      } else {
        done = false;
      }
    } else {
      // On a 480-high screen the target is also lifted 60 pixels. Row {176, 165} maps to y 165 *
      // 480 / 800 - 60 = 39.
      if (GameData.screenHeight == 480)
      {
        targetX = (p[0] * GameData.screenWidth / 480);
        targetY = (p[1] * GameData.screenHeight / 800 - 60);
      }
      else {
        targetX = (p[0] * GameData.screenWidth / 480);
        targetY = (p[1] * GameData.screenHeight / 800);
      }
      // Moving only on ticks divisible by 3 cuts speed to a third. Quarter steps make the row's
      // speed value the real pace.
      if (GameUtil.tickCount % 3 == 0) {
        velocity = computeVelocity(x, super.y, targetX, targetY, p[2]);
        // Example at speed 8 from (240, 100) toward (176, 165): computeVelocity gives (-24, 32),
        // and the quarter step moves (-6, 8). At speed 1 the same vector is (-3, 4), and x
        // truncates to 0.
        x += velocity[0] / 4;
        super.y += velocity[1] / 4;
      }
      // The target test is separate per axis. The boss can stop as soon as both distances are
      // inside tolerance, even if it is not exactly on the point.
      if ((Math.abs(x - targetX) > 8) || (Math.abs(super.y - targetY) > 10)) {
        done = false;
      }
    }
    return done;
  }
  
  /**
   * Runs a 20-call explosion cycle on effectTimer: two blasts at call 10 (with a sound if sound is
   * on), three at 15 and three at 20, then it restarts. Blast positions are fixed screen
   * coordinates, not relative to the boss. The type 6 and type 12 logic and the death sequence all
   * drive it.
   */
  private void spawnIntroEffects() {
    effectTimer += 1;
    if (effectTimer == 10)
    {
      if (GameData.soundOn)
      {
        // The sound is taken from index 2 of GameData.soundIds and plays only once per cycle.
        GameData.soundPool.play(((Integer)GameData.soundIds.get(2)).intValue(), 1.0F, 1.0F, 0, 0, 1.0F);
      }
      
      Blast effect = new Blast(GameData.blastImages[2], GameData.blastParams[2], true);
      
      effect.setPosition(110, 150);
      GameData.addSprite(effect);
      
      effect = new Blast(GameData.blastImages[2], GameData.blastParams[2], false);
      effect.setPosition(256, 296);
      GameData.addSprite(effect);
    }
    else if (effectTimer == 15)
    {
      Blast effect = new Blast(GameData.blastImages[2], GameData.blastParams[2], true);
      
      effect.setPosition(100, 195);
      GameData.addSprite(effect);
      
      effect = new Blast(GameData.blastImages[2], GameData.blastParams[2], false);
      effect.setPosition(240, 224);
      GameData.addSprite(effect);
      
      effect = new Blast(GameData.blastImages[2], GameData.blastParams[2], false);
      effect.setPosition(239, 427);
      GameData.addSprite(effect);
    }
    else if (effectTimer == 20)
    {
      Blast effect = new Blast(GameData.blastImages[2], GameData.blastParams[2], false);
      
      effect.setPosition(200, 680);
      GameData.addSprite(effect);
      
      effect = new Blast(GameData.blastImages[2], GameData.blastParams[2], true);
      effect.setPosition(240, 440);
      GameData.addSprite(effect);
      
      effect = new Blast(GameData.blastImages[2], GameData.blastParams[2], false);
      effect.setPosition(439, 227);
      GameData.addSprite(effect);
      
      // Resetting to 0 makes the cycle repeat while callers keep calling. The death logic ends it
      // by setting the timer to -1.
      effectTimer = 0;
    }
  }
  
  /**
   * Returns a direction scaled by scale: the longer axis gets magnitude 4 and the shorter gets 4
   * times the axis ratio, truncated. From (0, 0) to (100, 50) at scale 10 this gives (4, 2) times
   * 10, which is (40, 20).
   */
  private static int[] computeVelocity(int fromX, int fromY, int toX, int toY, int scale) {
    int vx = 4;int vy = -4;
    if (Math.abs(fromX - toX) > Math.abs(fromY - toY))
    {
      if (toX < fromX) {
        vx = -4;
      }
      // The shorter axis uses integer ratios. A target level with the start gives vy 0, and a gap
      // of 50 over 100 gives 2.
      vy = toY < fromY ? -(Math.abs(fromY - toY) * 4 / Math.abs(fromX - toX)) : Math.abs(fromY - toY) * 4 / Math.abs(fromX - toX);
    }
    else
    {
      if (Math.abs(fromX - toX) < Math.abs(fromY - toY))
      {
        if (toY >= fromY) {
          vy = 4;
        }
        vx = toX < fromX ? -(Math.abs(fromX - toX) * 4 / Math.abs(fromY - toY)) : Math.abs(fromX - toX) * 4 / Math.abs(fromY - toY);
      }
      else
      {
        // Equal distances, including the same point, give a 45-degree vector. On the same point it
        // falls to (4, 4), pointing down and right.
        if (toX < fromX)
          vx = -4;
        else {
          vx = 4;
        }
        if (toY >= fromY) {
          vy = 4;
        }
      }
    }
    return new int[] { vx * scale, vy * scale };
  }
  
  /**
   * Advances the attack sequence by one tick. step goes up first, so an op starts at phase 0 after
   * the -1 reset. When performAttack reports completion, step returns to -1 and the next row
   * starts on the following call, wrapping to row 0 after the last.
   */
  private void advancePattern()
  {
    step += 1;
    
    if (performAttack(attackSequence[patternIndex], step)) {
      step = -1;
      patternIndex += 1;
      if (patternIndex >= attackSequence.length)
        patternIndex = 0;
    }
  }
  
  /**
   * One game tick: move by state, run the attack sequence, update per-type animation and effects,
   * then handle death. Attacks start from the first tick, even while the boss is still descending
   * in state 0.
   */
  public final void update() {
    if (!hidden)
    {
      switch (state)
      {
      case 0: 
        super.y += 5;
        // Entry ends once y, less half of height2, reaches 10. With height2 at 0, a frame 150
        // pixels high starting at y -120 needs 26 ticks.
        if (super.y - (height2 >> 1) >= 10) {
          state = 1;
        }
        break;
      case 1: 
        if (followPath(movePaths[0][pathIndex])) {
          pathIndex += 1;
          pathIndex = ((byte)(pathIndex % movePaths[0].length));
        }
        break;
      case 2: 
        if (followPath(movePaths[1][pathIndex])) {
          pathIndex += 1;
          pathIndex = ((byte)(pathIndex % movePaths[1].length));
        }
        break;
      default:
        break;
      }
      
      // Every type from 1 to 21 takes this branch in the same tick that state 1 is set. The boss
      // therefore goes straight to state 2 with pathIndex 0, and movePaths[0] is never walked.
      // busy keeps this from running again.
      if ((!busy) && (state > 0))
      {
        switch (type)
        {
        case 2: 
        case 3: 
        case 4: 
        case 7: 
        case 10: 
        case 11: 
        case 12: 
        case 13: 
        case 14: 
        case 15: 
        case 16: 
        case 17: 
        case 18: 
        case 19: 
        case 20: 
        case 21: 
          busy = true;
          pathIndex = 0;
          state = 2;
          break;
        case 1: 
          busy = true;
          pathIndex = 0;
          state = 2;
          break;
        case 5: 
          busy = true;
          pathIndex = 0;
          state = 2;
          break;
        case 6: 
          busy = true;
          pathIndex = 0;
          state = 2;
          break;
        case 8: 
          busy = true;
          pathIndex = 0;
          state = 2;
          break;
        case 9: 
          busy = true;
          pathIndex = 0;
          state = 2;
          break;
        default:
          break;
        }
      }
      // Type 1 skips the attack sequence on every fifth tick, so its waits and volleys take about
      // a quarter longer than written. The body frame changes every 5 ticks.
      if (type == 1)
      {
        if (GameUtil.tickCount % 5 != 0) {
          advancePattern();
          currentFrame = bodyFrames[(GameUtil.tickCount / 5 % bodyFrames.length)];
        }
      }
      else {
        advancePattern();
        if (type == 3)
        {
          currentFrame = bodyFrames[(GameUtil.tickCount / 5 % bodyFrames.length)];
        }
        else if (type == 6)
        {
          // Type 6 transforms once, when health first drops below 95% (1710 of 1800). Counts 1 to
          // 19 run explosions; counts 20 to 34 clear effectTimer and step the body frames every 4
          // ticks, ending on frame 3.
          if ((health < maxHealth * 0.95D) && (phaseCounter < 34)) {
            phaseCounter += 1;
            if (phaseCounter < 20) {
              spawnIntroEffects();
            } else {
              effectTimer = 0;
              currentFrame = bodyFrames[((phaseCounter - 20) / 4 % bodyFrames.length)];
            }
          }
        }
        else if (type == 9)
        {
          phaseCounter += 1;
          currentFrame = bodyFrames[(phaseCounter / 10 % bodyFrames.length)];
        }
        else if (type == 12)
        {
          // Type 12 loses its right side below 90% of health (3150 of 3500) and its left side
          // below 80% (2800). Each loss plays up to nine ticks of explosions, counted together in
          // shotCount, so a single tick below 80% can advance both.
          if ((health < maxHealth * 0.9D) && (shotCount < 9)) {
            shotCount += 1;
            rightSideVisible = false;
            spawnIntroEffects();
            if (phaseCounter == 9) {
              effectTimer = 0;
            }
          }
          if ((health < maxHealth * 0.8D) && (shotCount < 18)) {
            leftSideVisible = false;
            shotCount += 1;
            spawnIntroEffects();
            if (phaseCounter == 18) {
              effectTimer = 0;
            }
          }
          // The body and all three part images step frames every 10 ticks from the same counter,
          // so they stay in step.
          phaseCounter += 1;
          currentFrame = bodyFrames[(phaseCounter / 10 % bodyFrames.length)];
          midImage = middleFrames[(phaseCounter / 10 % middleFrames.length)];
          leftSideImage = leftFrames[(phaseCounter / 10 % leftFrames.length)];
          rightSideImage = rightFrames[(phaseCounter / 10 % rightFrames.length)];
        }
        else if (type == 15)
        {
          // Type 15 animates wings every 12 ticks, the body every 8 and the middle parts every 6.
          // For a 150-pixel body the bob climbs to 15 over 30 ticks, then snaps back to 0.
          phaseCounter += 1;
          wingFrame = (phaseCounter / 12 % leftFrames.length);
          currentFrame = bodyFrames[(phaseCounter / 8 % bodyFrames.length)];
          midImage = middleFrames[(phaseCounter / 6 % middleFrames.length)];
          bobOffset += 0.5F;
          if (bobOffset >= height * 0.1D) {
            bobOffset = 0.0F;
          }
        }
        else if (type == 18)
        {
          phaseCounter += 1;
          bobOffset += 0.5F;
          if (bobOffset >= height * 0.1D) {
            bobOffset = 0.0F;
          }
          currentFrame = bodyFrames[(phaseCounter / 10 % bodyFrames.length)];
        }
        else if (type == 21)
        {
          phaseCounter += 1;
          currentFrame = bodyFrames[(phaseCounter / 10 % bodyFrames.length)];
        }
      }
    }
    
    // Death runs even when hidden, so it continues after the first tick. Health is clamped at zero
    // for the bar, and hidden stops movement and attacks.
    if (health <= 0) {
      health = 0;
      hidden = true;
      if (effectTimer >= 0) {
        spawnIntroEffects();
      }
      deathTimer += 1;
      // Ninety ticks after death, effectTimer becomes -1. This stops further explosions and fails
      // draw's effectTimer check; the body has already gone after 50 ticks.
      if (deathTimer >= 90) {
        effectTimer = -1;
      }
    }
  }
  
  /**
   * Draws the boss relative to camera offset (cx, cy), then the health bar. Parts drawn before the
   * body are laid down first and the body is painted after them; type 12's side parts, the charge
   * beam and type 21's laser are drawn after it.
   */
  public final void draw(Graphics g, int cx, int cy)
  {
    int drawX = x - cx;
    int drawY = y - cy;
    // The body and its parts show until 50 ticks after death. effectTimer set to -1 hides them as
    // well.
    if ((effectTimer >= 0) && (deathTimer <= 50))
    {
      if ((special) && (type == 12))
      {
        // Type 12's laser is drawn before the body, a third of a width left and half a height
        // down, changing frame every 3 ticks.
        GameUtil.drawSpriteMode(g, laserFrames[(GameUtil.tickCount / 3 % laserFrames.length)], (int)(drawX - width * 0.35D), (int)(drawY + height * 0.5D), 0);
      }
      
      // Type 18 places its side image twice above the body and its two middle frames below it,
      // moving opposite ways with bobOffset.
      if (type == 18)
      {
        GameUtil.drawSpriteMode(g, leftSideImage, (int)(drawX - width * 0.7D), (int)(drawY - 15 - bobOffset), 0);
        
        GameUtil.drawSpriteMode(g, leftSideImage, drawX, (int)(drawY - 15 - bobOffset), 0);
        
        GameUtil.drawSpriteMode(g, middleFrames[0], (int)(drawX - width * 0.57D), (int)(drawY + height * 0.5D + bobOffset), 0);
        
        GameUtil.drawSpriteMode(g, middleFrames[1], (int)(drawX + width * 0.2D), (int)(drawY + height * 0.5D + bobOffset), 0);
      }
      else if (type == 15)
      {
        // Type 15 draws four wings around the body, all on the same wingFrame, then a row of four
        // middle parts that follow bobOffset.
        GameUtil.drawSpriteMode(g, leftFrames[wingFrame], (int)(drawX - width * 0.78D), (int)(drawY - height * 0.1D), 0);
        
        GameUtil.drawSpriteMode(g, rightFrames[wingFrame], (int)(drawX - width * 0.7D), (int)(drawY + height * 0.35D), 0);
        
        GameUtil.drawSpriteMode(g, upperRightFrames[wingFrame], (int)(drawX + width * 0.01D), (int)(drawY - height * 0.1D), 0);
        
        GameUtil.drawSpriteMode(g, lowerRightFrames[wingFrame], (int)(drawX + width * 0.3D), (int)(drawY + height * 0.35D), 0);
        
        GameUtil.drawSpriteMode(g, middleFrames[(GameUtil.tickCount / 7 % middleFrames.length)], (int)(drawX - width * 0.45D), (int)(drawY + height * 0.7D + bobOffset), 0);
        
        GameUtil.drawSpriteMode(g, middleFrames[(GameUtil.tickCount / 7 % middleFrames.length)], (int)(drawX - width * 0.22D), (int)(drawY + height * 0.7D + bobOffset), 0);
        
        GameUtil.drawSpriteMode(g, middleFrames[(GameUtil.tickCount / 7 % middleFrames.length)], drawX, (int)(drawY + height * 0.7D + bobOffset), 0);
        
        GameUtil.drawSpriteMode(g, middleFrames[(GameUtil.tickCount / 7 % middleFrames.length)], (int)(drawX + width * 0.22D), (int)(drawY + height * 0.7D + bobOffset), 0);
        
        // The type-15 laser follows laserOffset, which mode 29 sets, and sits 0.9 of the body
        // height below y.
        if ((special) && (laserFrames != null)) {
          GameUtil.drawSpriteMode(g, laserFrames[(GameUtil.tickCount / 5 % laserFrames.length)], (int)(drawX + laserOffset), (int)(drawY + height * 0.9D + bobOffset), 0);
        }
      }
      else if (type == 21)
      {
        // Type 21 lays out mirrored left and right limbs, staggered by adding 6 or 9 to
        // phaseCounter before dividing by 12, so neighbouring limbs switch frames at different
        // times.
        GameUtil.drawSpriteMode(g, lowerRightFrames[(GameUtil.tickCount / 3 % lowerRightFrames.length)], (int)(drawX - width * 1.2D), (int)(drawY + height * 0.5D), 0);
        
        GameUtil.drawSpriteMode(g, lowerRightFrames[(GameUtil.tickCount / 3 % lowerRightFrames.length)], (int)(drawX + width * 0.3D), (int)(drawY + height * 0.5D), 0);
        
        GameUtil.drawSpriteClipped(g, rightFrames[((phaseCounter + 9) / 12 % rightFrames.length)], (int)(drawX - width * 1.5D), (int)(drawY + height * 0.17D), 60, 3);
        
        GameUtil.drawSpriteMode(g, rightFrames[((phaseCounter + 6) / 12 % rightFrames.length)], (int)(drawX - width * 1.6D), (int)(drawY + height * 0.45D), 0);
        
        GameUtil.drawSpriteMode(g, rightFrames[(phaseCounter / 12 % rightFrames.length)], (int)(drawX - width * 0.7D), (int)(drawY + height * 1.1D), 0);
        
        GameUtil.drawSpriteClipped(g, upperRightFrames[((phaseCounter + 9) / 12 % upperRightFrames.length)], (int)(drawX + width * 0.92D), (int)(drawY + height * 0.17D), -60, 2);
        
        GameUtil.drawSpriteMode(g, upperRightFrames[((phaseCounter + 6) / 12 % upperRightFrames.length)], (int)(drawX + width * 0.95D), (int)(drawY + height * 0.45D), 0);
        
        GameUtil.drawSpriteMode(g, upperRightFrames[(phaseCounter / 12 % upperRightFrames.length)], (int)(drawX + width * 0.1D), (int)(drawY + height * 1.1D), 0);
        
        GameUtil.drawSpriteMode(g, middleFrames[(GameUtil.tickCount / 3 % middleFrames.length)], (int)(drawX - width * 1.33D), drawY, 0);
        
        GameUtil.drawSpriteMode(g, leftFrames[(GameUtil.tickCount / 3 % leftFrames.length)], drawX, drawY, 0);
        
        GameUtil.drawSpriteMode(g, auxFrames[3], (int)(drawX - width * 0.6D), (int)(drawY + height * 0.36D + bobOffset), 0);
        
        GameUtil.drawSpriteMode(g, auxFrames[3], (int)(drawX - width * 0.13D), (int)(drawY + height * 0.36D + bobOffset), 0);
        
        GameUtil.drawSpriteMode(g, auxFrames[3], (int)(drawX - width * 0.35D), (int)(height + drawY + bobOffset), 0);
        
        GameUtil.drawSpriteMode(g, auxFrames[2], (int)(drawX - width * 1.06D), (int)(drawY + height * 0.6D), 0);
        
        GameUtil.drawSpriteMode(g, auxFrames[0], (int)(drawX - width * 0.02D), (int)(drawY + height * 0.9D), 0);
      }
      
      // Subtracting half the width centres the body frame on x, with y as its top edge.
      GameUtil.drawSpriteMode(g, currentFrame, drawX - width / 2, drawY, 0);
      
      // Type 12's side parts are drawn only while their visibility flags hold. The two inner
      // middle parts are always drawn.
      if (type == 12)
      {
        if (leftSideVisible) {
          GameUtil.drawSpriteMode(g, leftSideImage, (int)(drawX - width * 0.87D), height / 5 + drawY, 0);
          
          GameUtil.drawSpriteMode(g, midImage, (int)(drawX - width * 0.6D), (int)(drawY + height * 0.6D), 0);
        }
        
        if (rightSideVisible) {
          GameUtil.drawSpriteMode(g, rightSideImage, (int)(drawX + width * 0.4D), height / 5 + drawY, 0);
          
          GameUtil.drawSpriteMode(g, midImage, (int)(drawX + width * 0.45D), (int)(drawY + height * 0.6D), 0);
        }
        
        GameUtil.drawSpriteMode(g, midImage, (int)(drawX - width * 0.4D), (int)(drawY + height * 0.3D), 0);
        
        GameUtil.drawSpriteMode(g, midImage, (int)(drawX + width * 0.2D), (int)(drawY + height * 0.3D), 0);
      }
      
      // The beam is indexed modulo 4, matching the four beamFrames that types 4 to 6 load.
      if ((charging) && (beamFrames != null)) {
        GameUtil.drawSpriteMode(g, beamFrames[(GameUtil.tickCount / 5 % 4)], (int)(drawX - width * 0.23D), (int)(drawY + height * 0.6D), 0);
      }
      
      // Type 21's laser uses the frame chosen by attack mode 30, drawn well to the left of the
      // body.
      if ((special) && (type == 21) && (laserFrames != null)) {
        GameUtil.drawSpriteMode(g, laserFrames[(laserFrame % laserFrames.length)], (int)(drawX - width * 1.8D), (int)(drawY - height * 0.1D), 0);
      }
    }
    
    // The HUD bar is drawn only while the boss is alive. The background bar is always full width,
    // and the fill bar above it is cropped by health.
    if (!hidden)
    {
      GameUtil.drawSpriteFrame(g, GameData.hudBars[0], 0, GameData.hudBars[0].bitmap.getWidth(), GameData.hudBars[0].bitmap.getHeight(), 0, 0, 20);
      
      // Multiplying before dividing keeps the ratio precise: a 200-pixel bar at 900 of 1800 health
      // shows 200 * 900 / 1800 = 100 pixels.
      GameUtil.drawSpriteFrame(g, GameData.hudBars[1], 0, GameData.hudBars[1].bitmap.getWidth() * health / maxHealth, GameData.hudBars[1].bitmap.getHeight(), 0, 0, 20);
    }
  }
}
