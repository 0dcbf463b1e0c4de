/*
 * Moves and draws one enemy whose behaviour is chosen by a numeric type code. The constructors
 * cover a horizontal frame strip, a single rotated image and an array of frames (type 18). Each
 * one sizes a frame from the bitmap and sets the hitbox through initHitBox. update applies any
 * per-type speed change and then moves by velocity. draw picks one of three render paths by type
 * and offsets the sprite by the camera values dx and dy.
 */
package com.brivira.leidian;

import com.brivira.engine.GameUtil;
import javax.microedition.game.GameImage;
import javax.microedition.game.Graphics;

public final class Enemy extends GameActor {
	public byte type;
	public byte kind;
	public int frameCount;
	public GameImage[] frames;
	public GameImage image;
	public int frameColumns;
	public int frameWidth;
	public int frameHeight;
	int hitWidth;
	int hitHeight;
	int hitOffsetX;
	int hitOffsetY;
	float velX;
	float velY;
	private int angle = 0;
	private float accel = 1.0F;
	/**
	 * Starts as player power above Game.powerBase plus one. Type 0 keeps two thirds of it (3
	 * becomes 2) and type 4 keeps half.
	 */
	public float moveRange;
	public int ageFrames = 0;
	public boolean hidden2;
	public boolean blinking;

	public Enemy(byte type, byte kind, GameImage image, int frameCount, float velX, float velY) {
		this.type = type;
		this.moveRange = Game.player.power - Game.powerBase + 1.0F;
		if (type == 0) {
			this.moveRange = this.moveRange / 2.0F * 2.0F / 3.0F;
			// Facing in degrees from the velocity: velX 3 and velY -3 give atan(1), which is 45.
			// The frameCount argument is then forced to 1.
			this.angle = (int) (Math.atan(-velX / velY) * 180.0 / Math.PI);
			frameCount = 1;
		} else if (type == 4) {
			this.moveRange /= 2.0F;
		}

		this.kind = kind;
		if (kind == 6) {
			// This sets the field, not the argument; frameColumns below still comes from the
			// argument.
			this.frameCount = 2;
		}

		this.image = image;
		this.frameColumns = frameCount;
		// The image is a strip of equal-width frames: 192 px wide with 3 columns gives 64 px
		// frames.
		this.frameWidth = this.image.bitmap.getWidth() / this.frameColumns;
		this.frameHeight = this.image.bitmap.getHeight();
		this.initHitBox();
		this.velX = velX;
		this.velY = velY;
	}

	public Enemy(byte type, GameImage image, float velX, float velY, int angle) {
		this.type = type;
		this.kind = 2;
		this.image = image;
		this.frames = new GameImage[1];
		this.frames[0] = image;
		this.frameColumns = 1;
		this.frameWidth = this.image.bitmap.getWidth() / this.frameColumns;
		this.frameHeight = this.image.bitmap.getHeight();
		this.initHitBox();
		this.velX = velX;
		this.velY = velY;
		this.angle = angle;
	}

	public Enemy(GameImage[] frames, float velX, float velY, int angle) {
		this.type = 18;
		this.kind = 2;
		this.frames = frames;
		this.frameColumns = 1;
		this.frameWidth = this.frames[0].bitmap.getWidth() / this.frameColumns;
		this.frameHeight = this.frames[0].bitmap.getHeight();
		this.initHitBox();
		this.velX = velX;
		this.velY = velY;
		this.angle = angle;
	}

	private void initHitBox() {
		// The hitbox drops 8 px from each side and keeps full height, so a 64 px frame gives a 48
		// px box at x offset 8.
		this.hitWidth = this.frameWidth - 16;
		this.hitHeight = this.frameHeight;
		this.hitOffsetX = 8;
		this.hitOffsetY = 0;
	}

	public final void update() {
		// Type 1 speeds upward with growing acceleration until velY reaches -40: 0, -1, -2.5,
		// -4.5. Only one branch of this chain runs per update.
		if (this.type == 1 && this.velY > -40.0F) {
			this.velY -= this.accel;
			this.accel += 0.5F;
		} else if (this.type == 19 && this.ageFrames == 20) {
			this.velY *= 4.0F;
			this.velX *= 4.0F;
		} else if (this.type == 20 && !this.hidden2 && GameUtil.tickCount % 2 == 0) {
			Game.lastEffect = new AnimatedEffect(this.x, this.y, Game.enemyTrailImage, 3);
			Game.addEffect(Game.lastEffect);
		}

		++this.ageFrames;
		this.x = (int) ((float) this.x + this.velX);
		this.y = (int) ((float) this.y + this.velY);
	}

	public final void draw(Graphics graphics, int dx, int dy) {
		int posX;
		if (!this.hidden2) {
			posX = this.x - dx;
			int posY = this.y - dy;
			// Frame-array types advance every 3 ticks and draw rotated by angle. Strip types
			// advance every 2 ticks and are drawn centered on x, y.
			if (this.type == 19 || this.type == 18 || this.type == 20) {
				GameUtil.drawSpriteClipped(graphics, this.frames[GameUtil.tickCount / 3 % this.frames.length],
						posX, posY, this.angle, 1);
			} else if (this.type == 0) {
				GameUtil.drawSpriteClipped(graphics, this.image, posX, posY, this.angle, 4);
			} else {
				GameUtil.drawSpriteFrame(graphics, this.image, (GameUtil.tickCount >> 1) % this.frameColumns,
						this.frameWidth, this.frameHeight, 0, posX - this.frameWidth / 2, posY - this.frameHeight / 2);
			}
		}
	}
}
