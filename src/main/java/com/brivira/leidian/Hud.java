/*
 * Draws the in-game HUD and hit-tests touches on its three item slots. The HUD holds gauge warning
 * lights, the slots with their counts, a gauge bar and lives; the file also draws the top bar and
 * a five-row system menu. loadImages has to run before the draw methods, because it fills their
 * image arrays. The draw methods read counts and player state from Game, and drawHud also caps
 * Game.player.gauge at 10. Slots sit at y 580, 640 and 700 in both drawing and touch tests.
 */
package com.brivira.leidian;

import com.brivira.engine.GameUtil;
import com.brivira.engine.RenderState;
import com.brivira.engine.Scroller;
import javax.microedition.game.GameImage;
import javax.microedition.game.Graphics;

public final class Hud {
	public GameImage[] planeHpLights;
	public GameImage systemImg;
	GameImage planeHpImg;
	GameImage planeHpLight;
	GameImage[] menuImgs;
	GameImage[] menuBrightImgs;
	GameImage[] bottomBtnImgs;
	/**
	 * Indexed by menu row; drawMenu highlights a row only when its entry here is true.
	 */
	boolean[] touchPressed;
	private int selectedMenu;
	GameImage[] uiImgs;
	/**
	 * Two images per slot: the even index is drawn normally, the odd index when that slot's flag
	 * is on.
	 */
	GameImage[] bottomImgs;
	/**
	 * Vertical gap between slots, shared by the draw and touch-test methods.
	 */
	int buttonSpacing = 60;
	boolean slot0On = false;
	boolean slot1On = false;
	boolean slot2On = false;
	public static boolean paused = false;
	GameImage digitImg0;
	GameImage digitImg1;
	GameImage qiaNumImg;
	GameImage planeNumIcon;
	GameImage planeNumImg;
	GameImage topNumImg;
	Scroller xMark;

	public Hud() {
		this.touchPressed = new boolean[5];
		this.menuImgs = new GameImage[5];
		this.menuBrightImgs = new GameImage[5];
		this.uiImgs = new GameImage[6];
		this.bottomImgs = new GameImage[6];
	}

	public final void syncSelection() {
		// drawMenu reads only this copy, so call this after Game.screen.menuIndex changes.
		this.selectedMenu = Game.screen.menuIndex;
	}

	public final void drawHud(Graphics graphics) {
		// While gauge is at most 4, the lights flash on ticks divisible by gauge + 1: every 5th
		// tick at 4, every tick at 0.
		if (Game.player.gauge <= 4.0F && (float) (GameUtil.tickCount % (Game.player.gauge + 1.0F)) == 0.0F) {
			GameUtil.drawSpriteSized(graphics, this.planeHpLights[0], 0, 0, 800);
			GameUtil.drawSpriteSized(graphics, this.planeHpLights[1], 480 - this.planeHpLights[1].bitmap.getWidth(), 0,
					800);
		}

		// A slot with a count above zero shows its bottomImgs pair; at zero it shows its
		// bottomBtnImgs image.
		if (Game.bombCount > 0) {
			if (this.slot0On) {
				GameUtil.drawSpriteMode(graphics, this.bottomImgs[1], 0, 580, 0);
			} else {
				GameUtil.drawSpriteMode(graphics, this.bottomImgs[0], 0, 580, 0);
			}
		} else {
			GameUtil.drawSpriteMode(graphics, this.bottomBtnImgs[0], 0, 580, 0);
		}

		if (Game.shieldCount > 0) {
			if (this.slot1On) {
				GameUtil.drawSpriteMode(graphics, this.bottomImgs[3], 0, this.buttonSpacing + 580, 0);
			} else {
				GameUtil.drawSpriteMode(graphics, this.bottomImgs[2], 0, this.buttonSpacing + 580, 0);
			}
		} else {
			GameUtil.drawSpriteMode(graphics, this.bottomBtnImgs[1], 0, this.buttonSpacing + 580, 0);
		}

		if (Game.healConvertCount > 0) {
			if (this.slot2On) {
				GameUtil.drawSpriteMode(graphics, this.bottomImgs[5], 0, this.buttonSpacing * 2 + 580, 0);
			} else {
				GameUtil.drawSpriteMode(graphics, this.bottomImgs[4], 0, this.buttonSpacing * 2 + 580, 0);
			}
		} else {
			GameUtil.drawSpriteMode(graphics, this.bottomBtnImgs[2], 0, this.buttonSpacing * 2 + 580, 0);
		}

		// Each count sits right of an X mark; 480-wide screens use slightly different positions.
		// Digit width is the number image's width over 10.
		if (Game.screenWidth == 480) {
			if (Game.bombCount > 0) {
				GameUtil.drawNumber(graphics, this.qiaNumImg, "" + Game.bombCount, 67, 628,
						this.qiaNumImg.bitmap.getWidth() / 10);
				this.xMark.draw(graphics, 55, 625);
			}

			if (Game.shieldCount > 0) {
				GameUtil.drawNumber(graphics, this.qiaNumImg, "" + Game.shieldCount, 67, 688,
						this.qiaNumImg.bitmap.getWidth() / 10);
				this.xMark.draw(graphics, 55, 685);
			}

			if (Game.healConvertCount > 0) {
				GameUtil.drawNumber(graphics, this.qiaNumImg, "" + Game.healConvertCount, 67, 748,
						this.qiaNumImg.bitmap.getWidth() / 10);
				this.xMark.draw(graphics, 55, 745);
			}
		} else {
			if (Game.bombCount > 0) {
				GameUtil.drawNumber(graphics, this.qiaNumImg, "" + Game.bombCount, 62, 623,
						this.qiaNumImg.bitmap.getWidth() / 10);
				this.xMark.draw(graphics, 50, 620);
			}

			if (Game.shieldCount > 0) {
				GameUtil.drawNumber(graphics, this.qiaNumImg, "" + Game.shieldCount, 62, 683,
						this.qiaNumImg.bitmap.getWidth() / 10);
				this.xMark.draw(graphics, 50, 680);
			}

			if (Game.healConvertCount > 0) {
				GameUtil.drawNumber(graphics, this.qiaNumImg, "" + Game.healConvertCount, 62, 743,
						this.qiaNumImg.bitmap.getWidth() / 10);
				this.xMark.draw(graphics, 50, 740);
			}
		}

		// This caps the gauge in Game's player state, not only the drawn value.
		if (Game.player.gauge >= 10.0F) {
			Game.player.gauge = 10.0F;
		}

		if (!Game.player.hidden) {
			// Bar width is the image width times gauge over gaugeMax: 200 px, gauge 5 and gaugeMax
			// 10 draw 100 px.
			GameUtil.drawSpriteFrame(graphics, this.uiImgs[5], 0,
					(int) ((float) this.uiImgs[5].bitmap.getWidth() * Game.player.gauge / Game.player.gaugeMax),
					this.uiImgs[5].bitmap.getHeight(), 0, 0, 777);
			GameUtil.drawSpriteMode(graphics, this.uiImgs[4], 0, 776, 0);
		}

		if (this.planeNumImg != null) {
			GameUtil.drawSpriteMode(graphics, this.planeNumIcon, 210, 780, 0);
			// The number drawn is lives plus one.
			GameUtil.drawNumber(graphics, this.planeNumImg, "" + (Game.lives + 1), 245, 780,
					this.planeNumImg.bitmap.getWidth() / 10);
		}

	}

	public final boolean isTouchButton1(float touchX, float touchY) {
		// Each touch test uses bottomImgs[0]'s size for its slot; this one covers the second slot
		// at y 640.
		return GameUtil.inRectScaled(touchX, touchY, 0.0F, 580 + this.buttonSpacing,
				this.bottomImgs[0].bitmap.getWidth(), this.bottomImgs[0].bitmap.getHeight(), 0);
	}

	public final void loadImages() {
		this.xMark = new Scroller("X", 355, RenderState.sheetC, Game.hudFont);
		this.xMark.start(180, RenderState.sheetC.getHeight(), 2);
		this.digitImg0 = Game.loadImage(Game.screen.imageDir + "/number0.png");
		this.digitImg1 = Game.loadImage(Game.screen.imageDir + "/number1.png");
		this.qiaNumImg = Game.loadImage(Game.screen.imageDir + "/qia_num1.png");
		// On 480-wide screens, a number image from the root path replaces the directory one.
		if (Game.screenWidth == 480) {
			this.qiaNumImg = Game.loadImage("shop_num.png");
		}

		this.systemImg = Game.loadImage(Game.screen.imageDir + "/systemimg.png");
		this.planeNumIcon = Game.loadImage(Game.screen.imageDir + "/plane_num_icon.png");
		this.planeNumImg = Game.loadImage(Game.screen.imageDir + "/plane_num.png");
		this.topNumImg = Game.loadImage(Game.screen.imageDir + "/topNum.png");
		// planeHpLights and bottomBtnImgs are null until this method creates them.
		this.planeHpLights = new GameImage[2];

		int i;
		for (i = 0; i < this.planeHpLights.length; ++i) {
			this.planeHpLights[i] = Game.loadImage(Game.screen.imageDir + "/plane_hp_li" + i + ".png");
		}

		this.planeHpImg = Game.loadImage(Game.screen.imageDir + "/planehpimg.png");
		this.planeHpLight = Game.loadImage(Game.screen.imageDir + "/planehp_light.png");

		for (i = 0; i < this.menuImgs.length; ++i) {
			// Menu images load from the root path, not from the screen's image directory.
			this.menuImgs[i] = Game.loadImage("/systemMenu" + i + ".png");
			this.menuBrightImgs[i] = Game.loadImage("/systemMenu" + i + "Bright.png");
		}

		for (i = 0; i < this.bottomImgs.length; ++i) {
			this.bottomImgs[i] = Game.loadImage(Game.screen.imageDir + "/bottomImg" + i + ".png");
		}

		for (i = 0; i < this.uiImgs.length; ++i) {
			this.uiImgs[i] = Game.loadImage(Game.screen.imageDir + "/uiimg" + i + ".png");
		}

		this.bottomBtnImgs = new GameImage[3];

		for (i = 0; i < this.bottomBtnImgs.length; ++i) {
			this.bottomBtnImgs[i] = Game.loadImage(Game.screen.imageDir + "/bottom_btn_" + i + ".png");
		}

	}

	public final void drawTopBar(Graphics graphics) {
		// uiImgs[2] and uiImgs[3] show the two sound states at the same spot.
		if (this.soundOn) {
			GameUtil.drawSpriteMode(graphics, this.uiImgs[2], 425, -5, 0);
		} else {
			GameUtil.drawSpriteMode(graphics, this.uiImgs[3], 425, -5, 0);
		}

		GameUtil.drawSpriteMode(graphics, this.uiImgs[0], 5, 8, 0);
		GameUtil.drawNumber(graphics, this.topNumImg, "" + Game.topLeftValue, 61, 8, this.topNumImg.bitmap.getWidth() / 10);
		GameUtil.drawSpriteMode(graphics, this.uiImgs[1], 213, 8, 0);
		GameUtil.drawNumber(graphics, this.topNumImg, "" + Game.topRightValue, 270, 8, this.topNumImg.bitmap.getWidth() / 10);
	}

	public final boolean isTouchButton0(float touchX, float touchY) {
		// First slot, at y 580.
		return GameUtil.inRectScaled(touchX, touchY, 0.0F, 580.0F, this.bottomImgs[0].bitmap.getWidth(),
				this.bottomImgs[0].bitmap.getHeight(), 0);
	}

	boolean soundOn = false;

	public final void drawMenu(Graphics graphics) {
		// Rows start at y 128 and step by the image height plus 2 px. All labels share the x taken from
		// menuImgs[0].
		int labelOffsetY = this.menuImgs[0].getHeight() + 2;
		// Labels are centered on x 240.
		int labelBaseX = 240 - this.menuImgs[0].getWidth() / 2;
		GameUtil.drawSpriteAtY(graphics, this.systemImg, 0);

		for (int i = 0; i < this.menuImgs.length; ++i) {
			GameUtil.drawSpriteMode(graphics, this.menuImgs[i], labelBaseX, i * labelOffsetY + 128, 0);
		}

		// Example: row 2 with 40 px labels puts the bright image at y 2 * 42 + 128 = 212.
		if (this.selectedMenu != -1 && this.touchPressed[this.selectedMenu] && this.selectedMenu < 5) {
			GameUtil.drawSpriteMode(graphics, this.menuBrightImgs[this.selectedMenu], labelBaseX, labelOffsetY * this.selectedMenu + 128, 0);
		}

	}

	public final boolean isTouchButton2(float touchX, float touchY) {
		// Third slot, at y 700.
		return GameUtil.inRectScaled(touchX, touchY, 0.0F, 580 + this.buttonSpacing * 2,
				this.bottomImgs[0].bitmap.getWidth(), this.bottomImgs[0].bitmap.getHeight(), 0);
	}
}
