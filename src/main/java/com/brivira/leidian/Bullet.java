/*
 * Moves a player shot each frame by a float velocity, turns it toward a target heading when one is
 * set, and adds a trail effect to Game on every even tick while it is visible. A launch method
 * sets the velocity first. launch() fires straight up with no steering. launch(dx, dy, angle) aims
 * along an angle and sets the heading that update turns toward at 13 px per frame.
 */
package com.brivira.leidian;

import com.brivira.engine.GameUtil;
import javax.microedition.game.GameImage;

public final class Bullet extends GameActor {
	private GameImage image;
	public int width;
	public int height;
	private float velX;
	private float velY;
	/**
	 * Degrees clockwise from straight up: velocity uses sin for x and -cos for y, so 90 points
	 * right.
	 */
	public int angle;
	private int turnRate;
	/**
	 * Target angle for update's turning; 0 means the shot keeps its velocity unchanged.
	 */
	public int heading;
	boolean active = true;

	public Bullet(GameImage image) {
		this.image = image;
		this.height = image.bitmap.getHeight();
		this.width = image.bitmap.getWidth();
	}

	public final void update() {
		// Position stays int, so the fraction of each step is dropped: x 10 with velX 6.5 becomes
		// 16.
		this.x = (int) ((float) this.x + this.velX);
		this.y = (int) ((float) this.y + this.velY);
		if (!this.hidden && GameUtil.tickCount % 2 == 0) {
			// Trail sits at mid-height, shifted sideways by -sin(angle) times half the height,
			// because cos(angle - 90) equals sin(angle).
			Game.lastEffect = new AnimatedEffect((int) ((float) this.x + (float) this.width / 2.0F
					- Math.cos((float) (this.angle - 90) / 180.0F * Math.PI) * (double) this.height / 2.0),
					(int) ((float) this.y + (float) this.height / 2.0F), Game.bulletTrailImage, 7);
			Game.addEffect(Game.lastEffect);
		}

		if (this.heading != 0) {
			// launch gives turnRate the same sign as heading, so the clamps below stop the turn
			// exactly on the heading.
			this.angle += this.turnRate;
			if (this.heading > 0) {
				if (this.angle >= this.heading) {
					this.angle = this.heading;
				}
			} else if (this.heading < 0 && this.angle <= this.heading) {
				this.angle = this.heading;
			}

			this.velX = (float) (Math.sin((float) this.angle / 180.0F * Math.PI) * 13.0);
			this.velY = (float) (-Math.cos((float) this.angle / 180.0F * Math.PI) * 13.0);
		}

	}

	public final void launch(int dx, int dy, int angle) {
		// When dy is positive and dx is nonzero, the heading is the angle turned by 180 with a
		// fast turn of 15. Otherwise the angle is the heading, turning 10 past 45 degrees and 3
		// below. Example: angle 30, dx 5, dy 5 gives heading 210 and turnRate 15.
		if (dy > 0 && dx > 0) {
			this.heading = angle + 180;
			if (this.heading > 0) {
				this.turnRate = 15;
			} else if (this.heading < 0) {
				this.turnRate = -15;
			}
		} else if (dy > 0 && dx < 0) {
			this.heading = angle - 180;
			if (this.heading > 0) {
				this.turnRate = 15;
			} else if (this.heading < 0) {
				this.turnRate = -15;
			}
		} else {
			this.heading = angle;
			if (this.heading > 0) {
				if (this.heading > 45) {
					this.turnRate = 10;
				} else {
					this.turnRate = 3;
				}
			} else if (this.heading < 0) {
				if (this.heading < -45) {
					this.turnRate = -10;
				} else {
					this.turnRate = -3;
				}
			}
		}

		// Speed 13 along the angle argument, reversed in the two dy > 0 cases: angle 30 gives 6.5
		// and about -11.26, then -6.5 and 11.26.
		this.velX = (float) (Math.sin((float) angle / 180.0F * Math.PI) * 13.0);
		this.velY = (float) (-Math.cos((float) angle / 180.0F * Math.PI) * 13.0);
		if (dy > 0 && dx > 0) {
			this.velY = -this.velY;
			this.velX = -this.velX;
		} else if (dy > 0 && dx < 0) {
			this.velY = -this.velY;
			this.velX = -this.velX;
		}

	}

	public final void launch() {
		this.velY = -20.0F;
		this.velX = 0.0F;
		this.angle = 0;
		this.heading = 0;
	}
}
