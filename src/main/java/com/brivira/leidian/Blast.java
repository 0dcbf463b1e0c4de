/*
 * Draws one frame of an explosion sprite strip, choosing that frame through a per-type index table
 * taken from Game.blastFrames. Both constructors split the image width evenly into frameCount
 * frames and start frameIndex at -1. Other code must advance frameIndex before the first draw;
 * until then the table lookup throws, and the exception is caught and logged. Types 0 and 2 are
 * drawn at double size, scaled around their screen point; other types are drawn at natural size.
 * With flashEnabled set, the screen is also filled while Game.flashState is 5.
 */
package com.brivira.leidian;

import com.brivira.engine.GameUtil;

import javax.microedition.game.Graphics;
import javax.microedition.game.GameImage;

public final class Blast extends SpriteBase {
	/**
	 * Factor for types 0 and 2; draw applies 2.0 and then its inverse 0.5.
	 */
	private final float scale = 2.0F;
	public byte type;
	public int frameIndex;
	public int frameWidth;
	public int imageHeight;
	public int frameCount;
	public GameImage image;
	public int[] frameIndices;
	private boolean flashEnabled = false;

	public Blast(byte type, GameImage image, int frameCount) {
		this.type = type;
		this.image = image;
		this.frameCount = frameCount;
		// Example: a 400-pixel-wide strip with frameCount 5 gives 80-pixel frames. Integer
		// division drops any remainder, so a 402-pixel strip also gives 80.
		this.frameWidth = this.image.bitmap.getWidth() / this.frameCount;
		this.imageHeight = this.image.bitmap.getHeight();
		this.frameIndices = Game.blastFrames[this.type];
		this.frameIndex = -1;
	}

	/**
	 * Flash form of the blast: the type is fixed at 2, so it is drawn doubled and reads
	 * blastFrames[2].
	 */
	public Blast(GameImage image, int frameCount, boolean flash) {
		this.flashEnabled = flash;
		this.type = (byte) 2;
		this.image = image;
		this.frameCount = frameCount;
		this.frameWidth = this.image.bitmap.getWidth() / this.frameCount;
		this.imageHeight = this.image.bitmap.getHeight();
		this.frameIndices = Game.blastFrames[this.type];
		this.frameIndex = -1;
	}

	public final void draw(Graphics graphics, int offsetX, int offsetY) {
		if (!this.hidden) {
			// Screen position is world position minus the camera offset passed in.
			int x = this.x - offsetX;
			int y = this.y - offsetY;

			// Scaling by the inverse after the draw leaves the canvas as it was.
			if (this.type == 2 || this.type == 0) {
				try {
					graphics.scale(this.scale, this.scale, x, y);
					GameUtil.drawSpriteFrame(graphics, this.image,
							this.frameIndices[this.frameIndex], this.frameWidth,
							this.imageHeight, 0, x, y);
					graphics.scale(1 / this.scale, 1 / this.scale, x, y);
				} catch (Exception exception) {
					exception.printStackTrace();
					System.out.println(this.frameIndex + "22222------blastTime");
					System.out.println(this.frameIndices.length
							+ "2222-----blastIndex");
					System.out.println(this.type + "2222222----blastType");
				}
			} else {
				try {
					GameUtil.drawSpriteFrame(graphics, this.image,
							this.frameIndices[this.frameIndex], this.frameWidth,
							this.imageHeight, 0, x, y);
				} catch (Exception exception) {
					exception.printStackTrace();
					System.out.println(this.frameIndex + "------blastTime");
					System.out.println(this.frameIndices.length
							+ "-----blastIndex");
					System.out.println(this.type + "----blastType");
				}
			}

			// The fill happens on one tick in three, for example ticks 0, 3 and 6, which gives a
			// flicker.
			if (this.flashEnabled && Game.flashState == 5
					&& GameUtil.tickCount % 3 == 0) {
				GameUtil.fillScreen(graphics, Game.flashX, Game.flashY);
			}
		}
	}
}
