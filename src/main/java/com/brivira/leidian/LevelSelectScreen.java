/*
 * Shows the upgrade shop: four planes across the middle, five rows of upgrades below, and gem and
 * coin counters at the top. loadResources must run once before render, because render indexes the
 * image arrays that it fills. handleTouch sends a press to plane selection, row selection and the
 * buy buttons, which spend coins through spendCoins and change the static counters on Game;
 * dragging or releasing only lights the pressed button images. render reads those same Game
 * counters, plus selected and hoverIndex, to decide what the info panel and the buttons show.
 * updateEvents moves the tutorial forward one tick per call.
 */
package com.brivira.leidian;

import com.brivira.engine.RenderState;
import com.brivira.engine.GameUtil;
import com.brivira.engine.Scroller;
import javax.microedition.game.GameImage;
import javax.microedition.game.Graphics;

/**
 * Held as a lazily created singleton in instance. The layout fields below give the positions that
 * render and the touch handlers share.
 */
public final class LevelSelectScreen {
   public Game game;
   public static LevelSelectScreen instance;
   private boolean loaded = false;
   private GameImage background;
   private GameImage tipBox;
   private GameImage topBar;
   private GameImage[] topTabs;
   public GameImage mainButton;
   private GameImage lockImage;
   private GameImage[] icons;
   public GameImage[] planeImages;
   private GameImage selectorImage;
   public GameImage[] starImages;
   private GameImage[] levelNormal;
   private GameImage[] levelPressed;
   public GameImage[] normalButtons;
   private GameImage[] pressedButtons;
   private GameImage[] introImages;
   private GameImage[] numberImages;
   private GameImage[] introTitles;
   /**
    * Plane i sits at x = 42 + 110 * i, so the four planes are at x 42, 152, 262 and 372, all at y
    * 253.
    */
   private int planeX = 42;
   private int planeY = 253;
   private int planeSpacing = 110;
   /**
    * Row i sits at x 20, y = 390 + 70 * i, so the rows run from y 390 to y 670. Each row's buy
    * button hit box uses the same y at x 390.
    */
   private int levelX = 20;
   private int levelY = 390;
   private int levelSpacing = 70;
   private int bottomY = 392;
   /**
    * Index of the chosen plane, 0 to 3. It picks introImages, introTitles and the selector
    * position.
    */
   public int selected = 0;
   /**
    * Row last touched, or -1 before any touch. render reads introImages[hoverIndex + 4], so this
    * is always set together with showingSelection becoming false.
    */
   public int hoverIndex = -1;
   /**
    * Horizontal gap between star slots in drawRowStars.
    */
   public int stepX = 25;
   public byte pendingCommand = -1;
   /**
    * Highlight flags: 0 to 4 are the row buy buttons, 5 is the bottom-left back button, 6 is the
    * bottom-right button and 7 is the plane button.
    */
   public boolean[] pressedFlags = new boolean[8];
   /**
    * True shows the selected plane's info in the panel; false shows the touched row's info
    * instead.
    */
   private boolean showingSelection = true;
   boolean showBottomButtons = false;
   /**
    * Static, so it persists across instances. Once updateEvents sets it, tutorial ticks keep
    * counting even after the upgrade counters leave their starting values.
    */
   private static boolean unlockShown = false;
   /**
    * Scrolling text lines: 0 to 2 are for locked planes 1 to 3, 3 to 5 are for rows 2 to 4, and 6
    * is for an unlocked plane.
    */
   private Scroller[] unlockTexts;
   private int frameCounter = 0;

   /**
    * Creates the screen on the first call and returns the same object afterwards. Images still
    * have to be loaded through loadResources.
    */
   public static LevelSelectScreen getInstance() {
      if(instance == null) {
         System.out.println(64);
         instance = new LevelSelectScreen();
      }

      return instance;
   }

   /**
    * Draws the price column of row i: an icon at x 290 and the price at x 320. The prices (5000,
    * 5000, 500, 500, 1000) match what handleLevelButtonTouch charges. Each digit cell is a tenth
    * of the number image's width.
    */
   private void drawRowInfo(Graphics g, int i) {
      GameUtil.drawSpriteMode(g, this.icons[2], this.levelX + 270, this.levelY + this.levelSpacing * i + 20, 0);
      switch(i) {
      case 0:
         GameUtil.drawNumber(g, this.numberImages[1], "5000", this.levelX + 300, this.levelY + this.levelSpacing * i + 23, this.numberImages[1].bitmap.getWidth() / 10);
         break;
      case 1:
         GameUtil.drawNumber(g, this.numberImages[1], "5000", this.levelX + 300, this.levelY + this.levelSpacing * i + 23, this.numberImages[1].bitmap.getWidth() / 10);
         break;
      case 2:
         GameUtil.drawNumber(g, this.numberImages[1], "500", this.levelX + 300, this.levelY + this.levelSpacing * i + 23, this.numberImages[1].bitmap.getWidth() / 10);
         break;
      case 3:
         GameUtil.drawNumber(g, this.numberImages[1], "500", this.levelX + 300, this.levelY + this.levelSpacing * i + 23, this.numberImages[1].bitmap.getWidth() / 10);
         break;
      case 4:
         GameUtil.drawNumber(g, this.numberImages[1], "1000", this.levelX + 300, this.levelY + this.levelSpacing * i + 23, this.numberImages[1].bitmap.getWidth() / 10);
      }

   }

   // Gems are converted into 100 coins each when the coins alone don't cover the cost.
   public static boolean spendCoins(int cost) {
      // Returns false and changes nothing when coins plus gems * 100 fall short of the cost.
      // Otherwise it converts the fewest gems that let coins cover the cost, then subtracts the
      // cost.
      boolean paid = false;
      if(Game.coins + Game.gems * 100 >= cost) {
         if(Game.coins < cost) {
            for(int j = 0; j < Game.gems; ++j) {
               // Example: 4700 coins, 3 gems, cost 5000. j = 0 gives 4800, j = 1 gives 4900, and j
               // = 2 gives 5000, so 3 gems become 300 coins and the spend leaves 0 coins and 0
               // gems. Because of the outer check, some j up to gems - 1 always reaches the cost.
               if(Game.coins + (j + 1) * 100 >= cost) {
                  Game.coins += (j + 1) * 100;
                  Game.gems -= j + 1;
                  break;
               }
            }

            Game.coins -= cost;
            paid = true;
         } else {
            Game.coins -= cost;
            paid = true;
         }
      }

      return paid;
   }

   /**
    * Handles a press on the buy buttons at x 390 in each row, and on the plane button. A row buys
    * only while its counter is below its cap: 3 for rows 0 and 1, 6 for rows 2 to 4. A successful
    * purchase plays sound 9; when spendCoins refuses, the screen switches to 7.
    */
   private void handleLevelButtonTouch(float touchX, float touchY) {
      for(int i = 0; i < 5; ++i) {
         if(GameUtil.inRectScaled(touchX, touchY, 390.0F, this.levelY + this.levelSpacing * i, this.normalButtons[1].bitmap.getWidth(), this.normalButtons[1].bitmap.getHeight(), 0)) {
            switch(i) {
            case 0:
               // Row 0 upgrades the selected plane only if that plane is unlocked. A locked plane
               // instead posts message 4 to the activity's result handler, and nothing is spent.
               if(Game.planeLevel < 3) {
                  if(Game.planeUnlocked[this.selected]) {
                     if(spendCoins(5000)) {
                        Game.upgradePlane(this.selected);
                        if(Game.soundOn) {
                           Game.soundPool.play(((Integer)Game.soundIds.get(9)).intValue(), 1.0F, 1.0F, 0, 0, 1.0F);
                        }
                     } else {
                        this.switchScreen(7);
                     }
                  } else {
                     LeiDianHDActivity.instance.resultHandler.sendEmptyMessage(4);
                  }
               }
               break;
            case 1:
               if(Game.supportLevel < 3) {
                  if(spendCoins(5000)) {
                     if(Game.soundOn) {
                        Game.soundPool.play(((Integer)Game.soundIds.get(9)).intValue(), 1.0F, 1.0F, 0, 0, 1.0F);
                     }

                     ++Game.supportLevel;
                  } else {
                     this.switchScreen(7);
                  }
               }
               break;
            case 2:
               if(Game.bombCount < 6) {
                  if(spendCoins(500)) {
                     if(Game.soundOn) {
                        Game.soundPool.play(((Integer)Game.soundIds.get(9)).intValue(), 1.0F, 1.0F, 0, 0, 1.0F);
                     }

                     ++Game.bombCount;
                  } else {
                     this.switchScreen(7);
                  }
               }
               break;
            case 3:
               if(Game.shieldCount < 6) {
                  if(spendCoins(500)) {
                     if(Game.soundOn) {
                        Game.soundPool.play(((Integer)Game.soundIds.get(9)).intValue(), 1.0F, 1.0F, 0, 0, 1.0F);
                     }

                     ++Game.shieldCount;
                  } else {
                     this.switchScreen(7);
                  }
               }
               break;
            case 4:
               if(Game.healConvertCount < 6) {
                  if(spendCoins(1000)) {
                     if(Game.soundOn) {
                        Game.soundPool.play(((Integer)Game.soundIds.get(9)).intValue(), 1.0F, 1.0F, 0, 0, 1.0F);
                     }

                     ++Game.healConvertCount;
                  } else {
                     this.switchScreen(7);
                  }
               }
            }
         }
      }

      // The plane button leads to screens 4, 5 and 6 for planes 1 to 3, only while that plane is
      // locked. Plane 0 does nothing.
      if(GameUtil.inRectScaled(touchX, touchY, 355.0F, 175.0F, this.normalButtons[3].bitmap.getWidth(), this.normalButtons[3].bitmap.getHeight(), 0)) {
         switch(this.selected) {
         case 1:
            if(!Game.planeUnlocked[this.selected]) {
               this.switchScreen(4);
            }
            break;
         case 2:
            if(!Game.planeUnlocked[this.selected]) {
               this.switchScreen(5);
            }
            break;
         case 3:
            if(!Game.planeUnlocked[this.selected]) {
               this.switchScreen(6);
            }
         }
      }

   }

   /**
    * Only ids 0 to 8 set screenId. Any other value leaves screenId unchanged but still resets
    * input and calls changeScreen.
    */
   private void switchScreen(int i) {
      switch(i) {
      case 0:
         this.game.screenId = 0;
         break;
      case 1:
         this.game.screenId = 1;
         break;
      case 2:
         this.game.screenId = 2;
         break;
      case 3:
         this.game.screenId = 3;
         break;
      case 4:
         this.game.screenId = 4;
         break;
      case 5:
         this.game.screenId = 5;
         break;
      case 6:
         this.game.screenId = 6;
         break;
      case 7:
         this.game.screenId = 7;
         break;
      case 8:
         this.game.screenId = 8;
      }

      // Key and touch state are cleared before changeScreen, so the press that caused the switch
      // is not left pending for the next screen.
      RenderState.resetLastKey();
      RenderState.resetTouch();
      this.game.changeScreen();
   }

   /**
    * Draws row i's level as stars: empty slots (starImages[1]) first, then filled stars
    * (starImages[0]) over them. Rows 0 and 1 have 3 slots, filled by planeLevel and supportLevel.
    * Rows 2 to 4 have 6 slots, and any count above 6 is drawn as 6. Example: bombCount 4 in row 2
    * draws six empty stars at x 140 to 265 and fills the first four.
    */
   private void drawRowStars(Graphics g, int i) {
      int j;
      switch(i) {
      case 0:
         for(j = 0; j < 3; ++j) {
            GameUtil.drawSpriteMode(g, this.starImages[1], this.levelX + 120 + this.stepX * j, this.levelY + this.levelSpacing * i + 20, 0);
         }

         for(j = 0; j < Game.planeLevel; ++j) {
            GameUtil.drawSpriteMode(g, this.starImages[0], this.levelX + 120 + this.stepX * j, this.levelY + this.levelSpacing * i + 20, 0);
         }

         return;
      case 1:
         for(j = 0; j < 3; ++j) {
            GameUtil.drawSpriteMode(g, this.starImages[1], this.levelX + 120 + this.stepX * j, this.levelY + this.levelSpacing * i + 20, 0);
         }

         for(j = 0; j < Game.supportLevel; ++j) {
            GameUtil.drawSpriteMode(g, this.starImages[0], this.levelX + 120 + this.stepX * j, this.levelY + this.levelSpacing * i + 20, 0);
         }

         return;
      case 2:
         for(j = 0; j < 6; ++j) {
            GameUtil.drawSpriteMode(g, this.starImages[1], this.levelX + 120 + this.stepX * j, this.levelY + this.levelSpacing * i + 20, 0);
         }

         if(Game.bombCount > 6) {
            for(j = 0; j < 6; ++j) {
               GameUtil.drawSpriteMode(g, this.starImages[0], this.levelX + 120 + this.stepX * j, this.levelY + this.levelSpacing * i + 20, 0);
            }
         } else {
            for(j = 0; j < Game.bombCount; ++j) {
               GameUtil.drawSpriteMode(g, this.starImages[0], this.levelX + 120 + this.stepX * j, this.levelY + this.levelSpacing * i + 20, 0);
            }
         }

         return;
      case 3:
         for(j = 0; j < 6; ++j) {
            GameUtil.drawSpriteMode(g, this.starImages[1], this.levelX + 120 + this.stepX * j, this.levelY + this.levelSpacing * i + 20, 0);
         }

         if(Game.shieldCount > 6) {
            for(j = 0; j < 6; ++j) {
               GameUtil.drawSpriteMode(g, this.starImages[0], this.levelX + 120 + this.stepX * j, this.levelY + this.levelSpacing * i + 20, 0);
            }
         } else {
            for(j = 0; j < Game.shieldCount; ++j) {
               GameUtil.drawSpriteMode(g, this.starImages[0], this.levelX + 120 + this.stepX * j, this.levelY + this.levelSpacing * i + 20, 0);
            }
         }

         return;
      case 4:
         for(j = 0; j < 6; ++j) {
            GameUtil.drawSpriteMode(g, this.starImages[1], this.levelX + 120 + this.stepX * j, this.levelY + this.levelSpacing * i + 20, 0);
         }

         if(Game.healConvertCount > 6) {
            for(j = 0; j < 6; ++j) {
               GameUtil.drawSpriteMode(g, this.starImages[0], this.levelX + 120 + this.stepX * j, this.levelY + this.levelSpacing * i + 20, 0);
            }
         } else {
            for(j = 0; j < Game.healConvertCount; ++j) {
               GameUtil.drawSpriteMode(g, this.starImages[0], this.levelX + 120 + this.stepX * j, this.levelY + this.levelSpacing * i + 20, 0);
            }
         }
      default:
         return;
      }
   }

   /**
    * Marks the touched row so that render shows that row's info. Every row's hit box uses the size
    * of levelNormal[1].
    */
   private void handleLevelSelect(float touchX, float touchY) {
      for(int i = 0; i < this.levelNormal.length; ++i) {
         if(GameUtil.inRectScaled(touchX, touchY, this.levelX, this.levelY + this.levelSpacing * i, this.levelNormal[1].bitmap.getWidth(), this.levelNormal[1].bitmap.getHeight(), 0)) {
            this.hoverIndex = i;
            this.showingSelection = false;
         }
      }

   }

   /**
    * Selects the touched plane, switches the panel back to plane info and passes the choice to
    * Game. The hit size comes from planeImages[1].
    */
   private void handlePlaneSelect(float touchX, float touchY) {
      for(int i = 0; i < this.planeImages.length; ++i) {
         if(GameUtil.inRectScaled(touchX, touchY, this.planeX + this.planeSpacing * i, this.planeY, this.planeImages[1].bitmap.getWidth(), this.planeImages[1].bitmap.getHeight(), 0)) {
            this.selected = i;
            this.showingSelection = true;
            Game.selectPlane(this.selected);
         }
      }

   }

   /**
    * Only lights buttons; purchases happen in handleLevelButtonTouch on the press. A row button
    * can light at the same time as one of the other three, but among the back, bottom-right and
    * plane buttons only the first match is flagged.
    */
   private void handleButtonPress(float touchX, float touchY) {
      int i;
      for(i = 0; i < 5; ++i) {
         if(GameUtil.inRectScaled(touchX, touchY, 390.0F, this.levelY + this.levelSpacing * i, this.normalButtons[1].bitmap.getWidth(), this.normalButtons[1].bitmap.getHeight(), 0)) {
            this.pressedFlags[i] = true;
         }
      }

      // Back button at the bottom left, y 745; flag 5 swaps its image in render.
      if(GameUtil.inRectScaled(touchX, touchY, 0.0F, 745.0F, this.normalButtons[2].bitmap.getWidth(), this.normalButtons[2].bitmap.getHeight(), 0)) {
         this.pressedFlags[5] = true;
      } else if(GameUtil.inRectScaled(touchX, touchY, 350.0F, 745.0F, this.normalButtons[2].bitmap.getWidth(), this.normalButtons[2].bitmap.getHeight(), 0)) {
         this.pressedFlags[6] = true;
      } else if(GameUtil.inRectScaled(touchX, touchY, 355.0F, 175.0F, this.normalButtons[3].bitmap.getWidth(), this.normalButtons[3].bitmap.getHeight(), 0)) {
         this.pressedFlags[7] = true;
      }

   }

   /**
    * Input is ignored while a popup or the tutorial is showing, except at tutorialState 3, where
    * the same handling runs. A press acts on planes, rows and buy buttons. While dragging or on
    * release, the touched buttons are flagged as pressed; in any other state, all flags are
    * cleared.
    */
   public final void handleTouch(float touchX, float touchY) {
      if(!Game.popupShown && !Game.tutorialActive) {
         if(RenderState.isPressed()) {
            this.handlePlaneSelect(touchX, touchY);
            this.handleLevelSelect(touchX, touchY);
            this.handleLevelButtonTouch(touchX, touchY);
         }

         if(!RenderState.isDragging() && !RenderState.isReleased()) {
            for(int i = 0; i < this.pressedFlags.length; ++i) {
               this.pressedFlags[i] = false;
            }
         } else {
            this.handleButtonPress(touchX, touchY);
         }
      } else if(Game.tutorialState == 3) {
         if(RenderState.isPressed()) {
            this.handlePlaneSelect(touchX, touchY);
            this.handleLevelSelect(touchX, touchY);
            this.handleLevelButtonTouch(touchX, touchY);
         }

         if(!RenderState.isDragging() && !RenderState.isReleased()) {
            for(int j = 0; j < this.pressedFlags.length; ++j) {
               this.pressedFlags[j] = false;
            }
         } else {
            this.handleButtonPress(touchX, touchY);
         }
      }

   }

   /**
    * Runs only once: the loaded flag makes later calls do nothing, so the Game passed on the first
    * call stays in use. The first call also resets selected to 0 and hoverIndex to -1.
    */
   public final void loadResources(Game g) {
      if(!this.loaded) {
         System.out.println(80);
         this.game = g;
         this.selected = 0;
         this.hoverIndex = -1;
         this.background = Game.loadImage("/qianghua_bg.jpg");
         this.tipBox = Game.loadImage("/qia_tishikuang.png");
         this.selectorImage = Game.loadImage("/qia_plane_sel.png");
         this.topBar = Game.loadImage("/qia_top.png");
         this.lockImage = Game.loadImage("/qia_lock.png");
         this.topTabs = new GameImage[4];
         this.mainButton = Game.loadImage("/qia_mainji_but.png");
         this.icons = new GameImage[3];
         this.planeImages = new GameImage[4];
         this.starImages = new GameImage[2];
         this.levelNormal = new GameImage[5];
         this.levelPressed = new GameImage[5];
         this.normalButtons = new GameImage[4];
         this.pressedButtons = new GameImage[4];
         this.introImages = new GameImage[9];
         this.numberImages = new GameImage[3];
         this.introTitles = new GameImage[5];
         this.unlockTexts = new Scroller[7];
         this.unlockTexts[0] = new Scroller("【第4关解锁】", 355, RenderState.sheetC, Game.titleStyle);
         this.unlockTexts[1] = new Scroller("【第12关解锁】", 355, RenderState.sheetC, Game.titleStyle);
         this.unlockTexts[2] = new Scroller("【第16关解锁】", 355, RenderState.sheetC, Game.titleStyle);
         this.unlockTexts[3] = new Scroller("瞬间消灭屏幕上的敌机！", 305, RenderState.sheetD, Game.bodyStyle);
         this.unlockTexts[4] = new Scroller("短时间抵挡敌机子弹！", 305, RenderState.sheetD, Game.bodyStyle);
         this.unlockTexts[5] = new Scroller("使屏幕上的子弹瞬间变为血包！", 305, RenderState.sheetD, Game.bodyStyle);
         this.unlockTexts[6] = new Scroller("该战机已经解锁！", 355, RenderState.sheetC, Game.titleStyle);

         int i;
         // Every scroller is started with the same arguments before any of them is drawn.
         for(i = 0; i < this.unlockTexts.length; ++i) {
            this.unlockTexts[i].start(180, RenderState.sheetD.getHeight(), 2);
         }

         for(i = 0; i < this.introTitles.length; ++i) {
            this.introTitles[i] = Game.loadImage("/qia_introtiao" + i + ".png");
         }

         // This loop fills only slots 0 and 1; slot 2 gets its own image just below.
         for(i = 0; i < this.numberImages.length - 1; ++i) {
            this.numberImages[i] = Game.loadImage("/qia_num" + i + ".png");
         }

         // On a 480-wide screen, both counters' digit images are replaced with one shared image.
         if(Game.screenWidth == 480) {
            this.numberImages[0] = Game.loadImage("shop_num.png");
            this.numberImages[1] = Game.loadImage("shop_num.png");
         }

         this.numberImages[2] = Game.loadImage("/topNumRight.png");

         for(i = 0; i < this.topTabs.length; ++i) {
            this.topTabs[i] = Game.loadImage("/top_tab" + i + ".png");
         }

         for(i = 0; i < this.icons.length; ++i) {
            this.icons[i] = Game.loadImage("/qia_icon" + i + ".png");
         }

         for(i = 0; i < this.planeImages.length; ++i) {
            this.planeImages[i] = Game.loadImage("/qia_plane" + i + ".png");
         }

         for(i = 0; i < this.starImages.length; ++i) {
            this.starImages[i] = Game.loadImage("/qia_star" + i + ".png");
         }

         for(i = 0; i < this.levelNormal.length; ++i) {
            this.levelNormal[i] = Game.loadImage("/qia_dao_nor" + i + ".png");
         }

         for(i = 0; i < this.levelPressed.length; ++i) {
            this.levelPressed[i] = Game.loadImage("/qia_dao_pre" + i + ".png");
         }

         // Slot 2 is the shared back button, taken from the game below.
         for(i = 0; i < this.normalButtons.length; ++i) {
            if(i != 2) {
               this.normalButtons[i] = Game.loadImage("/qia_but_nor" + i + ".png");
            }
         }

         for(i = 0; i < this.pressedButtons.length; ++i) {
            if(i != 2) {
               this.pressedButtons[i] = Game.loadImage("/qia_but_pre" + i + ".png");
            }
         }

         for(i = 0; i < this.introImages.length; ++i) {
            this.introImages[i] = Game.loadImage("/qia_intro" + i + ".png");
         }

         // The back button images come from the Game object, so the game must have loaded them
         // before this call. render reads slot 2 for the bottom-left button.
         this.normalButtons[2] = this.game.backButtonNormal;
         this.pressedButtons[2] = this.game.backButtonPressed;
         this.loaded = true;
      }

   }

   /**
    * Draws in layers: background, top bar and counters, info panel, plane strip with locks and
    * selector, the five rows, their buy buttons, then the bottom buttons. Some layers are skipped
    * while their images are still null.
    */
   public final void render(Graphics g) {
      RenderState.applyClip(g);
      if(this.background != null) {
         GameUtil.drawSpriteAtY(g, this.background, 0);
      }

      if(this.topTabs != null) {
         GameUtil.drawSpriteMode(g, this.topTabs[1], 11, 16, 0);
         GameUtil.drawSpriteMode(g, this.topTabs[2], 480 - this.topTabs[2].getWidth(), 16, 0);
         GameUtil.drawSpriteMode(g, this.topBar, 0, 0, 0);
      }

      if(this.icons != null) {
         GameUtil.drawSpriteMode(g, this.icons[0], 20, 95, 0);
         // Gems go in the left counter and coins in the right, each drawn from a decimal string.
         GameUtil.drawNumber(g, this.numberImages[0], "" + Game.gems, 60, 103, this.numberImages[0].bitmap.getWidth() / 10);
         GameUtil.drawSpriteMode(g, this.icons[1], 262, 95, 0);
         GameUtil.drawNumber(g, this.numberImages[2], "" + Game.coins, 312, 103, this.numberImages[2].bitmap.getWidth() / 10);
      }

      if(this.tipBox != null) {
         GameUtil.drawSpriteMode(g, this.tipBox, 18, 133, 0);
      }

      // Plane panel: planes 1 to 3 scroll unlockTexts[selected - 1] while locked and
      // unlockTexts[6] once unlocked. Plane 0 shows no scroller.
      if(this.showingSelection) {
         GameUtil.drawSpriteMode(g, this.introImages[this.selected], 32, 143, 0);
         GameUtil.drawSpriteMode(g, this.introTitles[this.selected], 138, 153, 0);
         switch(this.selected) {
         case 1:
            if(!Game.planeUnlocked[this.selected]) {
               this.unlockTexts[this.selected - 1].draw(g, 330, 152);
            } else {
               this.unlockTexts[6].draw(g, 330, 152);
            }
            break;
         case 2:
            if(!Game.planeUnlocked[this.selected]) {
               this.unlockTexts[this.selected - 1].draw(g, 330, 152);
            } else {
               this.unlockTexts[6].draw(g, 330, 152);
            }
            break;
         case 3:
            if(!Game.planeUnlocked[this.selected]) {
               this.unlockTexts[this.selected - 1].draw(g, 330, 152);
            } else {
               this.unlockTexts[6].draw(g, 330, 152);
            }
         }

         // The plane button appears only for a locked plane. handleLevelButtonTouch likewise
         // switches screens from it only while the plane is locked.
         if(!Game.planeUnlocked[this.selected]) {
            if(this.pressedFlags[7]) {
               GameUtil.drawSpriteMode(g, this.pressedButtons[3], 353, 176, 0);
            } else {
               GameUtil.drawSpriteMode(g, this.normalButtons[3], 353, 176, 0);
            }
         }
      } else {
         // Row panel: row i uses introImages[i + 4], so rows 0 to 4 map to images 4 to 8. Rows 0
         // and 1 share introTitles[4]; rows 2 to 4 scroll unlockTexts[3] to unlockTexts[5].
         GameUtil.drawSpriteMode(g, this.introImages[this.hoverIndex + 4], 32, 143, 0);
         if(this.hoverIndex == 0) {
            GameUtil.drawSpriteMode(g, this.introTitles[4], 138, 153, 0);
         } else if(this.hoverIndex == 1) {
            GameUtil.drawSpriteMode(g, this.introTitles[4], 138, 153, 0);
         } else if(this.hoverIndex == 2) {
            this.unlockTexts[this.hoverIndex + 1].draw(g, 140, 163);
         } else if(this.hoverIndex == 3) {
            this.unlockTexts[this.hoverIndex + 1].draw(g, 140, 163);
         } else if(this.hoverIndex == 4) {
            this.unlockTexts[this.hoverIndex + 1].draw(g, 140, 163);
         }
      }

      int i;
      for(i = 0; i < this.planeImages.length; ++i) {
         GameUtil.drawSpriteMode(g, this.planeImages[i], this.planeX + this.planeSpacing * i, this.planeY, 0);
      }

      // Each lock badge sits 10 pixels left of its locked plane.
      for(i = 0; i < Game.planeUnlocked.length; ++i) {
         if(!Game.planeUnlocked[i]) {
            GameUtil.drawSpriteMode(g, this.lockImage, this.planeX + this.planeSpacing * i - 10, this.planeY, 0);
         }
      }

      // The selector frame sits 8 pixels up and to the left of the selected plane. A selected
      // value outside 0 to 3 draws no selector.
      switch(this.selected) {
      case 0:
         GameUtil.drawSpriteMode(g, this.selectorImage, this.planeX + this.planeSpacing * this.selected - 8, this.planeY - 8, 0);
         break;
      case 1:
         GameUtil.drawSpriteMode(g, this.selectorImage, this.planeX + this.planeSpacing * this.selected - 8, this.planeY - 8, 0);
         break;
      case 2:
         GameUtil.drawSpriteMode(g, this.selectorImage, this.planeX + this.planeSpacing * this.selected - 8, this.planeY - 8, 0);
         break;
      case 3:
         GameUtil.drawSpriteMode(g, this.selectorImage, this.planeX + this.planeSpacing * this.selected - 8, this.planeY - 8, 0);
      }

      for(i = 0; i < this.levelNormal.length; ++i) {
         GameUtil.drawSpriteMode(g, this.levelNormal[i], this.levelX, this.levelY + this.levelSpacing * i, 0);
         // For the last touched row, the pressed row image is drawn over the normal one.
         if(i == this.hoverIndex) {
            GameUtil.drawSpriteMode(g, this.levelPressed[i], this.levelX, this.levelY + this.levelSpacing * i, 0);
         }

         switch(i) {
         case 0:
            this.drawRowStars(g, i);
            this.drawRowInfo(g, i);
            break;
         case 1:
            this.drawRowStars(g, i);
            this.drawRowInfo(g, i);
            break;
         case 2:
            this.drawRowStars(g, i);
            this.drawRowInfo(g, i);
            break;
         case 3:
            this.drawRowStars(g, i);
            this.drawRowInfo(g, i);
            break;
         case 4:
            this.drawRowStars(g, i);
            this.drawRowInfo(g, i);
         }
      }

      // A row at its cap (3 for rows 0 and 1, 6 for the rest) shows mainButton instead of the buy
      // button. These are the same caps that stop purchases.
      for(i = 0; i < this.levelNormal.length; ++i) {
         switch(i) {
         case 0:
            if(Game.planeLevel >= 3) {
               GameUtil.drawSpriteMode(g, this.mainButton, this.levelX + 361, this.levelY + this.levelSpacing * i - 5, 0);
            } else if(this.pressedFlags[i]) {
               GameUtil.drawSpriteMode(g, this.pressedButtons[1], this.levelX + 361, this.levelY + this.levelSpacing * i - 5, 0);
            } else {
               GameUtil.drawSpriteMode(g, this.normalButtons[1], this.levelX + 361, this.levelY + this.levelSpacing * i - 5, 0);
            }
            break;
         case 1:
            if(Game.supportLevel >= 3) {
               GameUtil.drawSpriteMode(g, this.mainButton, this.levelX + 361, this.levelY + this.levelSpacing * i - 5, 0);
            } else if(this.pressedFlags[i]) {
               GameUtil.drawSpriteMode(g, this.pressedButtons[1], this.levelX + 361, this.levelY + this.levelSpacing * i - 5, 0);
            } else {
               GameUtil.drawSpriteMode(g, this.normalButtons[1], this.levelX + 361, this.levelY + this.levelSpacing * i - 5, 0);
            }
            break;
         case 2:
            if(Game.bombCount >= 6) {
               GameUtil.drawSpriteMode(g, this.mainButton, this.levelX + 361, this.levelY + this.levelSpacing * i - 5, 0);
            } else if(this.pressedFlags[i]) {
               GameUtil.drawSpriteMode(g, this.pressedButtons[1], this.levelX + 361, this.levelY + this.levelSpacing * i - 5, 0);
            } else {
               GameUtil.drawSpriteMode(g, this.normalButtons[1], this.levelX + 361, this.levelY + this.levelSpacing * i - 5, 0);
            }
            break;
         case 3:
            if(Game.shieldCount >= 6) {
               GameUtil.drawSpriteMode(g, this.mainButton, this.levelX + 361, this.levelY + this.levelSpacing * i - 5, 0);
            } else if(this.pressedFlags[i]) {
               GameUtil.drawSpriteMode(g, this.pressedButtons[1], this.levelX + 361, this.levelY + this.levelSpacing * i - 5, 0);
            } else {
               GameUtil.drawSpriteMode(g, this.normalButtons[1], this.levelX + 361, this.levelY + this.levelSpacing * i - 5, 0);
            }
            break;
         case 4:
            if(Game.healConvertCount >= 6) {
               GameUtil.drawSpriteMode(g, this.mainButton, this.levelX + 361, this.levelY + this.levelSpacing * i - 5, 0);
            } else if(this.pressedFlags[i]) {
               GameUtil.drawSpriteMode(g, this.pressedButtons[1], this.levelX + 361, this.levelY + this.levelSpacing * i - 5, 0);
            } else {
               GameUtil.drawSpriteMode(g, this.normalButtons[1], this.levelX + 361, this.levelY + this.levelSpacing * i - 5, 0);
            }
         }
      }

      if(this.icons != null) {
         // The bottom-right button is drawn only when showBottomButtons is set; the back button is
         // always drawn. Both are anchored to the bottom corners of the 480 by 800 layout.
         if(this.showBottomButtons) {
            if(this.pressedFlags[6]) {
               GameUtil.drawSpriteMode(g, this.pressedButtons[0], 480 - this.pressedButtons[0].getWidth(), 800 - this.pressedButtons[0].getHeight(), 0);
            } else {
               GameUtil.drawSpriteMode(g, this.normalButtons[0], 480 - this.normalButtons[0].getWidth(), 800 - this.normalButtons[0].getHeight(), 0);
            }
         }

         if(this.pressedFlags[5]) {
            GameUtil.drawSpriteMode(g, this.pressedButtons[2], 0, 800 - this.pressedButtons[2].getHeight(), 0);
         } else {
            GameUtil.drawSpriteMode(g, this.normalButtons[2], 0, 800 - this.normalButtons[2].getHeight(), 0);
         }
      }

   }

   /**
    * Runs only while the tutorial is active and the bottom buttons are showing. Counting starts
    * when the upgrade state matches the starting values checked here, or once unlockShown has
    * latched. Each call then adds one to Game.tutorialTicks. At ticks 20, 30, 31, 40, 41 and 42,
    * the tutorial state is restored to the resume state and the next step is shown; at 50 the
    * tutorial also ends.
    */
   public final void updateEvents() {
      if(Game.tutorialActive && this.showBottomButtons) {
         boolean counting = false;
         if(Game.planeLevel == 1 && Game.supportLevel == 1 && Game.bombCount == 0 && Game.healConvertCount == 0 && Game.shieldCount == 0 && Game.gems == 0) {
            counting = true;
         }

         if(unlockShown) {
            counting = true;
         }

         if(counting) {
            unlockShown = true;
            Game.tutorialTicks++;
            if(Game.tutorialTicks == 20) {
               Game.tutorialState = Game.tutorialResumeState;
               this.game.showTutorialStep();
            } else if(Game.tutorialTicks == 30) {
               Game.tutorialState = Game.tutorialResumeState;
               this.game.showTutorialStep();
            } else if(Game.tutorialTicks == 31) {
               Game.tutorialState = Game.tutorialResumeState;
               this.game.showTutorialStep();
            } else if(Game.tutorialTicks == 40) {
               Game.tutorialState = Game.tutorialResumeState;
               this.game.showTutorialStep();
            } else if(Game.tutorialTicks == 41) {
               Game.tutorialState = Game.tutorialResumeState;
               this.game.showTutorialStep();
            } else if(Game.tutorialTicks == 42) {
               Game.tutorialState = Game.tutorialResumeState;
               this.game.showTutorialStep();
            } else if(Game.tutorialTicks == 50) {
               Game.tutorialState = Game.tutorialResumeState;
               Game.tutorialActive = false;
               this.game.endTutorial();
               this.game.showTutorialStep();
            }
         }
      }

   }
}
