/*
 * While its frame overlaps the area from 0,0 to stageWidth by 800, the enemy sinks 5 px per frame.
 * It drifts by a random step from the fifth to the 39th frame there, then steps toward
 * Game.player. Outside that area it does not move and its timer pauses.
 */
package com.brivira.leidian;

import com.brivira.engine.GameUtil;
import javax.microedition.game.GameImage;

public final class HomingEnemy extends GameActor {
	GameImage image;
	public int frameColumns;
	public int frameWidth;
	public int frameHeight;
	int hitWidth;
	int hitHeight;
	int hitOffsetX;
	int hitOffsetY;
	private int moveTimer;
	private int driftX;
	private int driftY;
	private boolean waiting;
	private float chaseSpeed;
	boolean active;
	public int speedFactor;

	public HomingEnemy(GameImage image) {
		this.speedFactor = 1;
		this.image = image;
		this.frameColumns = 3;
		this.frameWidth = image.bitmap.getWidth() / this.frameColumns;
		this.frameHeight = image.bitmap.getHeight();
		// The hitbox drops 8 px from each side, as in Enemy.
		this.hitWidth = this.frameWidth - 16;
		this.hitHeight = this.frameHeight;
		this.hitOffsetX = 8;
		this.hitOffsetY = 0;
		this.moveTimer = 0;
		this.driftX = GameUtil.randomBetween(-3, 3);
		this.driftY = GameUtil.randomBetween(-3, 3);
	}

	public final void update() {
		if (GameUtil.overlaps(this.x, this.y, this.frameWidth, this.frameHeight, 0, 0, Game.stageWidth, 800)) {
			this.y += 5;
			++this.moveTimer;
			if (this.moveTimer >= 5 && this.moveTimer < 40) {
				this.x += this.driftX;
				this.y += this.driftY;
			} else if (this.moveTimer >= 40) {
				// chaseSpeed is distance over 24, so dividing the offset by it gives a 24 px step
				// along the line: 100 px away gives 4.17, then a 24 px step.
				this.chaseSpeed = GameUtil.powf(
						GameUtil.powf((float) (Game.player.x - this.x), 2.0)
								+ GameUtil.powf((float) (Game.player.y - this.y), 2.0),
						0.5) / 24.0F;
				this.waiting = false;
				// On the player already (chaseSpeed 0), it stays where it is.
				if (this.chaseSpeed > 0.0F) {
					this.x = (int) ((float) this.x + (float) (Game.player.x - this.x) / this.chaseSpeed);
					this.y = (int) ((float) this.y + (float) (Game.player.y - this.y) / this.chaseSpeed);
				}
			}

			if (this.hidden) {
				// While hidden, the timer is held at 0, so drift and chase start again from the
				// beginning.
				this.moveTimer = 0;
			}
		}

	}

	public final void resetChase() {
		this.waiting = true;
	}
}
