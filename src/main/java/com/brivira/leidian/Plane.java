/*
 * Drives the player craft: update runs once per tick and steps a shared charge timer. Depending on
 * which firing flag is set and on level 1 to 3, that timer spawns Enemy objects as bullets through
 * GameData.addBullet, launches GameData.escorts, or emits missiles, and update also counts down
 * the hit-flash and invulnerability timers. fire spawns the regular weapon pattern chosen by
 * weapon level and mode. paint draws flames, charge sprites, aura, body frame and shield overlay
 * from the same fields, and it raises a level of zero or below to 1, which update's level branches
 * depend on. Position is kept twice, in the int x and y from GameActor and in static scaled
 * coordinates: move clamps the scaled values and converts them to ints, while setClampedPosition
 * and reset convert the other way.
 */
package com.brivira.leidian;

import com.brivira.engine.GameUtil;
import javax.microedition.game.GameImage;
import javax.microedition.game.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Most spawn positions read GameData.player rather than this object's own x and y, so the firing
 * code works from whichever plane GameData holds as the player.
 */
public final class Plane extends GameActor {
	
	// Scaled position and its limits
	private static float scaledX;
	/**
	 * The scaled coordinates and their limits are static, so all Plane instances share one scaled
	 * position. move clamps and reads it, setClampedPosition and reset overwrite it from x and y,
	 * and each constructor call replaces the limits.
	 */
	private static float scaledY;
	private static float minScaledY;
	private static float maxScaledY;
	private static float minScaledX;
	private static float maxScaledX;
	
	// State flags
	private boolean shielded;
	private boolean frozen;
	private boolean locked;
	/**
	 * Read by paint only during a hit flash, where it selects frame 1 of altImage.
	 */
	private boolean alternate;
	private boolean hitFlashing;
	/**
	 * Set by startInvulnerable and cleared by update after invulnDuration updates; while it is
	 * set, paint adds the shield overlay.
	 */
	public boolean invulnerable;
	
	// Hit flash / invulnerability timers
	private int hitFlashTimer;
	private int hitFlashDuration;
	/**
	 * Number of frames across the body and shield strips; the constructor divides the body width
	 * by it, and paint uses it to pick body and shield frames.
	 */
	public int frameCount;
	private int invulnTimer;
	private int invulnDuration;
	
	// Rendering
	private boolean showFiringEffects;
	/**
	 * Read only by the mode 2 flame drawing, both as an upward shift and as the last argument to
	 * drawSpriteSized.
	 */
	public int drawOffsetY;
	
	// Weapon / firing state
	public int level;
	/**
	 * Starts at -1, so the first charge step makes it 0 before paint uses it to index
	 * chargeImages.
	 */
	public int shotIndex;
	/**
	 * Charge step counter shared by primary and secondary firing. update restarts it at -2 after
	 * each volley or wrap, so the stored value runs from -2 up to at most 16.
	 */
	public float shotTimer;
	public float shotSpread;
	/**
	 * Capped at 5 and reset to -2 together with the timer. paint multiplies it by 4 for the charge
	 * sprites' vertical slide, which gives -8 to 20 pixels.
	 */
	public float shotOffset;
	public float accelerationY;
	public boolean primaryFiring;
	public boolean missileFiring;
	public boolean secondaryFiring;
	/**
	 * Horizontal speed given to each missile. It is kept between calls, so a non-positive
	 * MIDlet.missileDrift reuses the last value.
	 */
	public float missileDrift;
	public float tilt;
	// Shot power (Enemy) and hit points, full at gaugeMax (Hud draws and caps them at 10)
	public float power;
	public float gauge = 10.0F;
	public float gaugeMax = 10.0F;
	
	// Plane type / mode
	public int mode;
	
	// Movement speed (set at init)
	public float speedX;
	public float speedY;
	
	// Shoot origin offset
	private int shotOffsetY;
	
	// Images
	GameImage shieldImage;
	GameImage altImage;
	GameImage bodyImage;
	
	// Frame/hitbox dimensions
	public int frameWidth;
	public int frameHeight;
	public int width;
	public int height;
	public int halfWidth;
	public int halfHeight;
	public int quarterWidth;
	public int quarterHeight;
	
	/**
	 * Chosen per type by setPlaneType, from -1 for type 0 down to -5 for type 3.
	 */
	public float recoil;

	/**
	 * Loads the shield overlay from a resource and takes the type-0 images, then derives the
	 * hitbox from a four-frame body strip. For example, a 400-pixel-wide, 80-pixel-high strip
	 * gives frameWidth 100, halfWidth 50, quarterWidth 25, halfHeight 40 and quarterHeight 20.
	 * GameData.planeImages and planeAltImages must already be filled, since both are indexed here
	 * and the body bitmap is measured at once.
	 */
	public Plane() {
		this.hitFlashTimer = 0;
		this.hitFlashDuration = 10;
		this.frameCount = 4;
		this.invulnTimer = 0;
		this.invulnDuration = 150;
		this.showFiringEffects = true;
		this.level = 0;
		this.shotIndex = -1;
		this.shotTimer = 0.0f;
		this.shotSpread = 0.0f;
		this.shotOffset = 0.0f;
		this.accelerationY = 0.0f;
		this.primaryFiring = false;
		this.missileFiring = false;
		this.secondaryFiring = false;
		this.missileDrift = 0.0f;
		this.tilt = 0.0f;
		this.layer = 0;
		this.mode = 1;
		this.speedX = 10.0f;
		this.speedY = 10.0f;
		// Added to the y of every charge volley and regular bullet, which moves all those spawn
		// points 40 pixels down.
		this.shotOffsetY = 40;
		this.shieldImage = GameData.loadImage("/planeUnbeatable.png");
		this.altImage = GameData.planeAltImages[0];
		this.bodyImage = GameData.planeImages[0];
		this.frameWidth = this.bodyImage.bitmap.getWidth() / this.frameCount;
		this.frameHeight = this.bodyImage.bitmap.getHeight();
		this.width = this.frameWidth;
		this.height = this.frameHeight;
		this.halfWidth = this.width / 2;
		this.halfHeight = this.height / 2;
		this.quarterWidth = this.width / 4;
		this.quarterHeight = this.height / 4;
		this.recoil = -1.0f;
		// The scaled limits are static and rewritten by every construction. With screenHeight 800
		// the vertical range becomes 112 to 680, and the horizontal range runs from 0 to the
		// screen width.
		Plane.maxScaledY = GameData.screenHeight * 0.85f;
		Plane.minScaledY = GameData.screenHeight * 0.14f;
		Plane.maxScaledX = GameData.screenWidth;
		Plane.minScaledX = 0.0f;
	}

	@Override
	public final void update() {
		if (this.primaryFiring && !GameData.firingBlocked) {
			// The charge timer only advances on even ticks, so each step takes two ticks.
			// shotTimer and shotOffset are shared with the secondary branch and read by paint to
			// place the charge sprites; shotOffset is capped at 5 so those sprites stop sliding.
			if (GameUtil.tickCount % 2 == 0) {
				++this.shotIndex;
				this.shotTimer += 1.0f;
				this.shotOffset += 1.0f;
				if (this.shotOffset >= 5.0f) {
					this.shotOffset = 5.0f;
				}
				// Volleys start at a timer of 10. The wrap at 15 only matters when level is none
				// of 1 to 3, because each listed level resets the timer to -2 itself by step 13.
				// For level 1, restarting at -2 gives a cycle of 12 steps, or 24 ticks.
				if (this.shotTimer >= 10.0f) {
					if (this.shotTimer >= 15.0f) {
						this.shotTimer = -2.0f;
					}
					// Level 1 fires one pair at ±45 on reaching the threshold. The spawn y is
					// player.y + 30 - 0.2 * height + shotOffsetY, which is player.y + 50 for a
					// height of 100.
					if (this.level == 1) {
						this.shotTimer = -2.0f;
						this.shotOffset = -2.0f;
						GameData.currentBullet = new Enemy((byte) 3, (byte) 5, GameData.bulletImages[11], 2, 0.0f, -20.0f);
						GameData.currentBullet.setPosition(GameData.player.x - 45, (int)(GameData.player.y + 30 - this.height * 0.2 + this.shotOffsetY));
						GameData.addBullet(GameData.currentBullet);
						GameData.currentBullet = new Enemy((byte) 3, (byte) 5, GameData.bulletImages[11], 2, 0.0f, -20.0f);
						GameData.currentBullet.setPosition(GameData.player.x + 45, (int)(GameData.player.y + 30 - this.height * 0.2 + this.shotOffsetY));
						GameData.addBullet(GameData.currentBullet);
					} else if (this.level == 2) {
						if (this.shotTimer == 11.0f) {
							GameData.currentBullet = new Enemy((byte) 3, (byte) 5, GameData.bulletImages[11], 2, 0.0f, -20.0f);
							GameData.currentBullet.setPosition(GameData.player.x - 50, (int)(GameData.player.y + 30 - this.height * 0.2 + this.shotOffsetY));
							GameData.addBullet(GameData.currentBullet);
							GameData.currentBullet = new Enemy((byte) 3, (byte) 5, GameData.bulletImages[11], 2, 0.0f, -20.0f);
							GameData.currentBullet.setPosition(GameData.player.x + 50, (int)(GameData.player.y + 30 - this.height * 0.2 + this.shotOffsetY));
							GameData.addBullet(GameData.currentBullet);
						}
						if (this.shotTimer == 12.0f) {
							GameData.currentBullet = new Enemy((byte) 3, (byte) 5, GameData.bulletImages[11], 2, 0.0f, -20.0f);
							GameData.currentBullet.setPosition(GameData.player.x - 20, (int)(GameData.player.y + 28 - this.height * 0.2 + this.shotOffsetY));
							GameData.addBullet(GameData.currentBullet);
							GameData.currentBullet = new Enemy((byte) 3, (byte) 5, GameData.bulletImages[11], 2, 0.0f, -20.0f);
							GameData.currentBullet.setPosition(GameData.player.x + 20, (int)(GameData.player.y + 28 - this.height * 0.2 + this.shotOffsetY));
							GameData.addBullet(GameData.currentBullet);
							this.shotTimer = -2.0f;
							this.shotOffset = -2.0f;
						}
					} else if (this.level == 3) {
						if (this.shotTimer == 11.0f) {
							GameData.currentBullet = new Enemy((byte) 3, (byte) 5, GameData.bulletImages[11], 2, 0.0f, -20.0f);
							GameData.currentBullet.setPosition(GameData.player.x - 75, (int)(GameData.player.y + 24 - this.height * 0.2 + this.shotOffsetY));
							GameData.addBullet(GameData.currentBullet);
							GameData.currentBullet = new Enemy((byte) 3, (byte) 5, GameData.bulletImages[11], 2, 0.0f, -20.0f);
							GameData.currentBullet.setPosition(GameData.player.x + 75, (int)(GameData.player.y + 24 - this.height * 0.2 + this.shotOffsetY));
							GameData.addBullet(GameData.currentBullet);
						} else if (this.shotTimer == 12.0f) {
							GameData.currentBullet = new Enemy((byte) 3, (byte) 5, GameData.bulletImages[11], 2, 0.0f, -20.0f);
							GameData.currentBullet.setPosition(GameData.player.x - 55, (int)(GameData.player.y + 27 - this.height * 0.2 + this.shotOffsetY));
							GameData.addBullet(GameData.currentBullet);
							GameData.currentBullet = new Enemy((byte) 3, (byte) 5, GameData.bulletImages[11], 2, 0.0f, -20.0f);
							GameData.currentBullet.setPosition(GameData.player.x + 55, (int)(GameData.player.y + 27 - this.height * 0.2 + this.shotOffsetY));
							GameData.addBullet(GameData.currentBullet);
						} else if (this.shotTimer == 13.0f) {
							GameData.currentBullet = new Enemy((byte) 3, (byte) 5, GameData.bulletImages[11], 2, 0.0f, -20.0f);
							GameData.currentBullet.setPosition(GameData.player.x - 20, (int)(GameData.player.y + 30 - this.height * 0.2 + this.shotOffsetY));
							GameData.addBullet(GameData.currentBullet);
							GameData.currentBullet = new Enemy((byte) 3, (byte) 5, GameData.bulletImages[11], 2, 0.0f, -20.0f);
							GameData.currentBullet.setPosition(GameData.player.x + 20, (int)(GameData.player.y + 30 - this.height * 0.2 + this.shotOffsetY));
							GameData.addBullet(GameData.currentBullet);
							this.shotTimer = -2.0f;
							this.shotOffset = -2.0f;
						}
					}
				}
			}
		} else if (this.secondaryFiring && !GameData.firingBlocked) {
			if (GameUtil.tickCount % 2 == 0) {
				++this.shotIndex;
				this.shotTimer += 1.0f;
				this.shotOffset += 1.0f;
				if (this.shotOffset >= 5.0f) {
					this.shotOffset = 5.0f;
				}
				if (this.shotTimer >= 17.0f) {
					this.shotTimer = -2.0f;
				}
				if (this.shotTimer >= 10.0f) {
					// Level 1 shows and launches escorts 0 and 1 at player.x - 85 and player.x +
					// 45, both 24 below the player, on step 14, then restarts. That is 16 steps,
					// or 32 ticks, per cycle.
					if (this.level == 1) {
						if (this.shotTimer == 14.0f) {
							GameData.escortsLaunched = true;
							GameData.escortsActive = true;
							GameData.escorts[0].hidden = false;
							GameData.escorts[0].setPosition(GameData.player.x - 85, GameData.player.y + 24);
							GameData.escorts[0].launch();
							GameData.escorts[1].hidden = false;
							GameData.escorts[1].setPosition(GameData.player.x + 45, GameData.player.y + 24);
							GameData.escorts[1].launch();
							this.shotTimer = -2.0f;
							this.shotOffset = -2.0f;
						}
					} else if (this.level == 2) {
						if (this.shotTimer == 14.0f) {
							GameData.escortsLaunched = true;
							GameData.escortsActive = true;
							GameData.escorts[0].hidden = false;
							GameData.escorts[0].setPosition(GameData.player.x - 85, GameData.player.y + 24);
							GameData.escorts[0].launch();
							GameData.escorts[1].hidden = false;
							GameData.escorts[1].setPosition(GameData.player.x + 45, GameData.player.y + 24);
							GameData.escorts[1].launch();
						}
						if (this.shotTimer == 16.0f) {
							GameData.escortsLaunched = true;
							GameData.escortsActive = true;
							GameData.escorts[2].hidden = false;
							GameData.escorts[2].setPosition(GameData.player.x - 65, GameData.player.y + 24);
							GameData.escorts[2].launch();
							GameData.escorts[3].hidden = false;
							GameData.escorts[3].setPosition(GameData.player.x + 25, GameData.player.y + 24);
							GameData.escorts[3].launch();
							this.shotTimer = -2.0f;
							this.shotOffset = -2.0f;
						}
					} else if (this.level == 3) {
						if (this.shotTimer == 14.0f) {
							GameData.escortsLaunched = true;
							GameData.escortsActive = true;
							GameData.escorts[0].hidden = false;
							GameData.escorts[0].setPosition(GameData.player.x - 85, GameData.player.y + 24);
							GameData.escorts[0].launch();
							GameData.escorts[1].hidden = false;
							GameData.escorts[1].setPosition(GameData.player.x + 45, GameData.player.y + 24);
							GameData.escorts[1].launch();
						} else if (this.shotTimer == 15.0f) {
							GameData.escortsLaunched = true;
							GameData.escortsActive = true;
							GameData.escorts[2].hidden = false;
							GameData.escorts[2].setPosition(GameData.player.x - 65, GameData.player.y + 24);
							GameData.escorts[2].launch();
							GameData.escorts[3].hidden = false;
							GameData.escorts[3].setPosition(GameData.player.x + 25, GameData.player.y + 24);
							GameData.escorts[3].launch();
						} else if (this.shotTimer == 16.0f) {
							GameData.escortsLaunched = true;
							GameData.escortsActive = true;
							GameData.escorts[4].hidden = false;
							GameData.escorts[4].setPosition(GameData.player.x - 45, GameData.player.y + 24);
							GameData.escorts[4].launch();
							GameData.escorts[5].hidden = false;
							GameData.escorts[5].setPosition(GameData.player.x + 5, GameData.player.y + 24);
							GameData.escorts[5].launch();
							this.shotTimer = -2.0f;
							this.shotOffset = -2.0f;
						}
					}
				}
			}
		} else if (this.missileFiring && !GameData.firingBlocked && GameUtil.tickCount % (80 - (this.level - 1) * 10) == 0) {
			// The missile period is 80 - (level - 1) * 10 ticks: 80 at level 1, 70 at level 2, 60
			// at level 3, 90 at level 0. level must stay below 9, because at 9 the divisor is zero
			// and % throws ArithmeticException. The drift is refreshed from MIDlet.missileDrift only when
			// that value is positive, so the new drift lies in (0, 3]. Otherwise the previous
			// drift is reused.
			if (MIDlet.missileDrift > 0.0f) {
				this.missileDrift = MIDlet.missileDrift;
				if (this.missileDrift < -3.0f) {
					this.missileDrift = -3.0f;
				} else if (this.missileDrift > 3.0f) {
					this.missileDrift = 3.0f;
				}
			}
			// Each level picks its own image (indices 12, 13, 14) but the same velocity:
			// missileDrift horizontally and -4 vertically, spawned half the plane's height below
			// player.y. Any other level spawns nothing. Every missile is passed to trackMissile
			// after addBullet.
			if (this.level == 1) {
				GameData.currentMissile = new Enemy((byte) 3, (byte) 6, GameData.bulletImages[12], 3, this.missileDrift, -4.0f);
				GameData.currentMissile.setPosition(GameData.player.x, GameData.player.y + this.height / 2);
				GameData.addBullet(GameData.currentMissile);
				GameData.trackMissile(GameData.currentMissile);
			} else if (this.level == 2) {
				GameData.currentMissile = new Enemy((byte) 3, (byte) 6, GameData.bulletImages[13], 3, this.missileDrift, -4.0f);
				GameData.currentMissile.setPosition(GameData.player.x, GameData.player.y + this.height / 2);
				GameData.addBullet(GameData.currentMissile);
				GameData.trackMissile(GameData.currentMissile);
			} else if (this.level == 3) {
				GameData.currentMissile = new Enemy((byte) 3, (byte) 6, GameData.bulletImages[14], 3, this.missileDrift, -4.0f);
				GameData.currentMissile.setPosition(GameData.player.x, GameData.player.y + this.height / 2);
				GameData.addBullet(GameData.currentMissile);
				GameData.trackMissile(GameData.currentMissile);
			}
		}
		// A hit flash lasts hitFlashDuration updates, 10 by default. paint draws the body only
		// while the timer is even, so a flash shows five blinks (timer values 0, 2, 4, 6, 8).
		if (this.hitFlashing) {
			++this.hitFlashTimer;
			if (this.hitFlashTimer >= this.hitFlashDuration) {
				this.hitFlashing = false;
				this.hitFlashTimer = 0;
			}
		}
		// Invulnerability counts up to 150 updates. startInvulnerable does not clear the count, so
		// calling it again during an active period does not lengthen it; resetInvulnTimer restarts
		// the count.
		if (this.invulnerable) {
			++this.invulnTimer;
			if (this.invulnTimer >= this.invulnDuration) {
				this.invulnerable = false;
				this.invulnTimer = 0;
			}
		}
	}

	/**
	 * dx and dy are in scaled units. The static scaled position is clamped to the constructor's
	 * limits, then converted back by dividing by MIDlet.scaleX or scaleY and rounding half up.
	 * With scaleX 1.5 and scaledX 361, x becomes (int)(240.67 + 0.5) = 241.
	 */
	public final void move(float dx, float dy) {
		scaledX += dx;
		scaledY += dy;
		if (scaledY > maxScaledY) {
			scaledY = maxScaledY;
		}
		if (scaledY < minScaledY) {
			scaledY = minScaledY;
		}
		if (scaledX > maxScaledX) {
			scaledX = maxScaledX;
		}
		if (scaledX < minScaledX) {
			scaledX = minScaledX;
		}
		// Only an axis that moved is copied back. A zero delta leaves that int coordinate as it
		// was, even if clamping just changed its scaled value; after reset puts y at 1000, y stays
		// there until a move with a nonzero dy.
		if (dx != 0.0f) {
			this.x = (int)(scaledX / MIDlet.scaleX + 0.5f);
		}
		if (dy != 0.0f) {
			this.y = (int)(scaledY / MIDlet.scaleY + 0.5f);
		}
	}

	/**
	 * Types 0 to 3 select the layer, which paint and fire use as a multiplier into the flame and
	 * bullet tables. They also select the matching body and alternate images and a recoil from -1
	 * down to -5; any other type changes nothing. frameWidth and the hitbox are not recomputed
	 * here, so every body image is cut with the sizes measured from type 0.
	 */
	public final void setPlaneType(final int type) {
		switch (type) {
			case 0: {
				this.layer = 0;
				this.bodyImage = GameData.planeImages[0];
				this.altImage = GameData.planeAltImages[0];
				this.recoil = -1.0f;
				break;
			}
			case 1: {
				this.layer = 1;
				this.bodyImage = GameData.planeImages[1];
				this.altImage = GameData.planeAltImages[1];
				this.recoil = -2.0f;
				break;
			}
			case 2: {
				this.layer = 2;
				this.bodyImage = GameData.planeImages[2];
				this.altImage = GameData.planeAltImages[2];
				this.recoil = -3.0f;
				break;
			}
			case 3: {
				this.layer = 3;
				this.bodyImage = GameData.planeImages[3];
				this.altImage = GameData.planeAltImages[3];
				this.recoil = -5.0f;
				break;
			}
		}
	}

	/**
	 * drawX and drawY apply offsetX and offsetY to the flames, aura, body and shield overlay. The
	 * charge sprites are placed from GameData.player's raw coordinates instead and ignore the
	 * offsets.
	 */
	public final void paint(final Graphics g, final int offsetX, final int offsetY) {
		final int drawX = this.x - offsetX;
		final int drawY = this.y - offsetY;
		if (!this.hidden) {
			// Engine flames show only in mode 2, outside screen 21 and while firing is allowed.
			// The frame index is layer * 6 + (powerLevel - 1) * 2 + tickCount % 2, so layer 1 at
			// powerLevel 2 alternates between frames 8 and 9. For layer 0, powerLevel must be at
			// least 1 to keep that index non-negative.
			if (GameData.screenId != 21 && this.mode == 2 && !GameData.firingBlocked) {
				// Layer 3 at powerLevel 3 draws a six-frame flame from flameImages 24 to 29,
				// stepping every tick, under the usual two-frame sprite. On 480-high screens every
				// flame is shifted 13 pixels right.
				if (this.layer == 3 && GameData.powerLevel == 3) {
					if (GameData.screenHeight == 480) {
						GameUtil.drawSpriteSized(g, GameData.flameImages[(this.layer + 1) * 6 + GameUtil.tickCount % 6], drawX + 13 - GameData.flameImages[(this.layer + 1) * 6 + GameUtil.tickCount % 6].bitmap.getWidth() / 2, drawY - this.drawOffsetY, this.drawOffsetY);
						GameUtil.drawSpriteMode(g, GameData.flameSprites[this.layer * 6 + (GameData.powerLevel - 1) * 2 + GameUtil.tickCount % 2], drawX + 13 - GameData.flameSprites[this.layer * 6 + (GameData.powerLevel - 1) * 2 + GameUtil.tickCount % 2].getWidth() / 2, drawY - this.drawOffsetY - GameData.flameSprites[this.layer * 6 + (GameData.powerLevel - 1) * 2 + GameUtil.tickCount % 2].getHeight() / 2, 0);
					} else {
						GameUtil.drawSpriteSized(g, GameData.flameImages[(this.layer + 1) * 6 + GameUtil.tickCount % 6], drawX - GameData.flameImages[(this.layer + 1) * 6 + GameUtil.tickCount % 6].bitmap.getWidth() / 2, drawY - this.drawOffsetY, this.drawOffsetY);
						GameUtil.drawSpriteMode(g, GameData.flameSprites[this.layer * 6 + (GameData.powerLevel - 1) * 2 + GameUtil.tickCount % 2], drawX - GameData.flameSprites[this.layer * 6 + (GameData.powerLevel - 1) * 2 + GameUtil.tickCount % 2].getWidth() / 2, drawY - this.drawOffsetY - GameData.flameSprites[this.layer * 6 + (GameData.powerLevel - 1) * 2 + GameUtil.tickCount % 2].getHeight() / 2, 0);
					}
				} else if (GameData.screenHeight == 480) {
					GameUtil.drawSpriteSized(g, GameData.flameImages[this.layer * 6 + (GameData.powerLevel - 1) * 2 + GameUtil.tickCount % 2], drawX + 13 - GameData.flameImages[this.layer * 6 + (GameData.powerLevel - 1) * 2 + GameUtil.tickCount % 2].bitmap.getWidth() / 2, drawY - this.drawOffsetY, this.drawOffsetY);
					GameUtil.drawSpriteMode(g, GameData.flameSprites[this.layer * 6 + (GameData.powerLevel - 1) * 2 + GameUtil.tickCount % 2], drawX + 13 - GameData.flameSprites[this.layer * 6 + (GameData.powerLevel - 1) * 2 + GameUtil.tickCount % 2].getWidth() / 2, drawY - this.drawOffsetY - GameData.flameSprites[this.layer * 6 + (GameData.powerLevel - 1) * 2 + GameUtil.tickCount % 2].getHeight() / 2, 0);
				} else {
					GameUtil.drawSpriteSized(g, GameData.flameImages[this.layer * 6 + (GameData.powerLevel - 1) * 2 + GameUtil.tickCount % 2], drawX - GameData.flameImages[this.layer * 6 + (GameData.powerLevel - 1) * 2 + GameUtil.tickCount % 2].bitmap.getWidth() / 2, drawY - this.drawOffsetY, this.drawOffsetY);
					GameUtil.drawSpriteMode(g, GameData.flameSprites[this.layer * 6 + (GameData.powerLevel - 1) * 2 + GameUtil.tickCount % 2], drawX - GameData.flameSprites[this.layer * 6 + (GameData.powerLevel - 1) * 2 + GameUtil.tickCount % 2].getWidth() / 2, drawY - this.drawOffsetY - GameData.flameSprites[this.layer * 6 + (GameData.powerLevel - 1) * 2 + GameUtil.tickCount % 2].getHeight() / 2, 0);
				}
			}
			// paint raises a level of 0 or below to 1, and update's firing branches only act for
			// levels 1 to 3. So before the first paint, no charge volley, escort or missile is
			// spawned.
			if (this.level <= 0) {
				this.level = 1;
			}
			// Charge sprites follow the timer: shotSpread is the timer capped at 10, and each pair
			// sits at player.x - 0.3 * width, plus or minus a multiple of it. At timer 6 the level
			// 1 pair is 30 pixels to either side. A sprite needs a positive timer, which takes at
			// least one step, so shotIndex is already 0 or more when used as an index.
			if (this.primaryFiring && !GameData.firingBlocked) {
				if (this.shotTimer >= 10.0f) {
					this.shotSpread = 10.0f;
				} else {
					this.shotSpread = this.shotTimer;
				}
				if (this.showFiringEffects && this.level == 1 && this.shotTimer > 0.0f) {
					GameUtil.drawSpriteMode(g, GameData.chargeImages[this.shotIndex % 2], (int)(GameData.player.x - this.width * 0.3 - this.shotSpread * 5.0f), (int)(GameData.player.y + this.shotOffset * 4.0f - this.height * 0.2), 0);
					GameUtil.drawSpriteMode(g, GameData.chargeImages[this.shotIndex % 2], (int)(GameData.player.x - this.width * 0.3 + this.shotSpread * 5.0f), (int)(GameData.player.y + this.shotOffset * 4.0f - this.height * 0.2), 0);
				} else if (this.showFiringEffects && this.level == 2 && this.shotTimer > 0.0f) {
					GameUtil.drawSpriteMode(g, GameData.chargeImages[this.shotIndex % 2], (int)(GameData.player.x - this.width * 0.3 - this.shotSpread * 2.0f), (int)(GameData.player.y + this.shotOffset * 4.0f - this.height * 0.2), 0);
					GameUtil.drawSpriteMode(g, GameData.chargeImages[this.shotIndex % 2], (int)(GameData.player.x - this.width * 0.3 + this.shotSpread * 2.0f), (int)(GameData.player.y + this.shotOffset * 4.0f - this.height * 0.2), 0);
					// The wider pairs stop drawing at 11 and, for level 3, at 12: the same timer
					// values at which update fires its outer volleys.
					if (this.shotTimer < 11.0f) {
						GameUtil.drawSpriteMode(g, GameData.chargeImages[this.shotIndex % 2], (int)(GameData.player.x - this.width * 0.3 - this.shotSpread * 5.0f), (int)(GameData.player.y - this.height * 0.2), 0);
						GameUtil.drawSpriteMode(g, GameData.chargeImages[this.shotIndex % 2], (int)(GameData.player.x - this.width * 0.3 + this.shotSpread * 5.0f), (int)(GameData.player.y - this.height * 0.2), 0);
					}
				} else if (this.showFiringEffects && this.level == 3 && this.shotTimer > 0.0f) {
					if (this.shotTimer < 11.0f) {
						GameUtil.drawSpriteMode(g, GameData.chargeImages[this.shotIndex % 2], (int)(GameData.player.x - this.width * 0.3 - this.shotSpread * 7.0f), (int)(GameData.player.y - this.shotOffset - this.height * 0.2), 0);
						GameUtil.drawSpriteMode(g, GameData.chargeImages[this.shotIndex % 2], (int)(GameData.player.x - this.width * 0.3 + this.shotSpread * 7.0f), (int)(GameData.player.y - this.shotOffset - this.height * 0.2), 0);
					}
					if (this.shotTimer < 12.0f) {
						GameUtil.drawSpriteMode(g, GameData.chargeImages[this.shotIndex % 2], (int)(GameData.player.x - this.width * 0.3 - this.shotSpread * 4.5), (int)(GameData.player.y - this.height * 0.2), 0);
						GameUtil.drawSpriteMode(g, GameData.chargeImages[this.shotIndex % 2], (int)(GameData.player.x - this.width * 0.3 + this.shotSpread * 4.5), (int)(GameData.player.y - this.height * 0.2), 0);
					}
					GameUtil.drawSpriteMode(g, GameData.chargeImages[this.shotIndex % 2], (int)(GameData.player.x - this.width * 0.3 - this.shotSpread * 2.0f), (int)(GameData.player.y + this.shotOffset * 4.0f - this.height * 0.2), 0);
					GameUtil.drawSpriteMode(g, GameData.chargeImages[this.shotIndex % 2], (int)(GameData.player.x - this.width * 0.3 + this.shotSpread * 2.0f), (int)(GameData.player.y + this.shotOffset * 4.0f - this.height * 0.2), 0);
				}
			} else if (this.secondaryFiring && !GameData.firingBlocked) {
				if (this.shotTimer >= 15.0f) {
					this.shotSpread = 15.0f;
				} else {
					this.shotSpread = (float)(this.shotTimer * 0.67);
				}
				if (this.showFiringEffects && this.level == 1 && this.shotTimer > 0.0f) {
					GameUtil.drawSpriteMode(g, GameData.chargeImages[this.shotIndex % 2 + 2], (int)(GameData.player.x - this.width * 0.3 - this.shotSpread * 5.0f), (int)(GameData.player.y + this.shotOffset * 4.0f - this.height * 0.2), 0);
					GameUtil.drawSpriteMode(g, GameData.chargeImages[this.shotIndex % 2 + 2], (int)(GameData.player.x - this.width * 0.3 + this.shotSpread * 5.0f), (int)(GameData.player.y + this.shotOffset * 4.0f - this.height * 0.2), 0);
				} else if (this.showFiringEffects && this.level == 2 && this.shotTimer > 0.0f) {
					GameUtil.drawSpriteMode(g, GameData.chargeImages[this.shotIndex % 2 + 2], (int)(GameData.player.x - this.width * 0.3 - this.shotSpread * 2.0f), (int)(GameData.player.y + this.shotOffset * 4.0f - this.height * 0.2), 0);
					GameUtil.drawSpriteMode(g, GameData.chargeImages[this.shotIndex % 2 + 2], (int)(GameData.player.x - this.width * 0.3 + this.shotSpread * 2.0f), (int)(GameData.player.y + this.shotOffset * 4.0f - this.height * 0.2), 0);
					if (this.shotTimer < 14.0f) {
						GameUtil.drawSpriteMode(g, GameData.chargeImages[this.shotIndex % 2 + 2], (int)(GameData.player.x - this.width * 0.3 - this.shotSpread * 5.0f), (int)(GameData.player.y - this.height * 0.2), 0);
						GameUtil.drawSpriteMode(g, GameData.chargeImages[this.shotIndex % 2 + 2], (int)(GameData.player.x - this.width * 0.3 + this.shotSpread * 5.0f), (int)(GameData.player.y - this.height * 0.2), 0);
					}
				} else if (this.showFiringEffects && this.level == 3 && this.shotTimer > 0.0f) {
					if (this.shotTimer < 14.0f) {
						GameUtil.drawSpriteMode(g, GameData.chargeImages[this.shotIndex % 2 + 2], (int)(GameData.player.x - this.width * 0.3 - this.shotSpread * 7.0f), (int)(GameData.player.y - this.shotOffset - this.height * 0.2), 0);
						GameUtil.drawSpriteMode(g, GameData.chargeImages[this.shotIndex % 2 + 2], (int)(GameData.player.x - this.width * 0.3 + this.shotSpread * 7.0f), (int)(GameData.player.y - this.shotOffset - this.height * 0.2), 0);
					}
					if (this.shotTimer < 15.0f) {
						GameUtil.drawSpriteMode(g, GameData.chargeImages[this.shotIndex % 2 + 2], (int)(GameData.player.x - this.width * 0.3 - this.shotSpread * 4.5), (int)(GameData.player.y - this.height * 0.2), 0);
						GameUtil.drawSpriteMode(g, GameData.chargeImages[this.shotIndex % 2 + 2], (int)(GameData.player.x - this.width * 0.3 + this.shotSpread * 4.5), (int)(GameData.player.y - this.height * 0.2), 0);
					}
					GameUtil.drawSpriteMode(g, GameData.chargeImages[this.shotIndex % 2 + 2], (int)(GameData.player.x - this.width * 0.3 - this.shotSpread * 2.0f), (int)(GameData.player.y + this.shotOffset * 4.0f - this.height * 0.2), 0);
					GameUtil.drawSpriteMode(g, GameData.chargeImages[this.shotIndex % 2 + 2], (int)(GameData.player.x - this.width * 0.3 + this.shotSpread * 2.0f), (int)(GameData.player.y + this.shotOffset * 4.0f - this.height * 0.2), 0);
				}
			}
			// The aura is drawn only when twinAuraFrames is loaded, yet modes 0 and 2 read
			// spreadAuraFrames and burstAuraFrames, so those are expected to be loaded with it.
			// Its frame advances every five ticks: tick 37 with four frames shows frame 37 / 5 % 4
			// = 3. Modes outside 0 to 2 draw no aura.
			if (GameData.twinAuraFrames != null) {
				// On 480-high screens the aura sits farther up and left, at 1.3 widths and 1.6
				// heights instead of 1.1 and 1.2.
				if (GameData.screenHeight == 480) {
					if (this.mode == 1) {
						GameUtil.drawSpriteMode(g, GameData.twinAuraFrames[GameUtil.tickCount / 5 % GameData.twinAuraFrames.length], (int)(drawX - this.width * 1.3), (int)(drawY - this.height * 1.6), 0);
					} else if (this.mode == 0) {
						GameUtil.drawSpriteMode(g, GameData.spreadAuraFrames[GameUtil.tickCount / 5 % GameData.spreadAuraFrames.length], (int)(drawX - this.width * 1.3), (int)(drawY - this.height * 1.6), 0);
					} else if (this.mode == 2) {
						GameUtil.drawSpriteMode(g, GameData.burstAuraFrames[GameUtil.tickCount / 5 % GameData.burstAuraFrames.length], (int)(drawX - this.width * 1.3), (int)(drawY - this.height * 1.6), 0);
					}
				} else if (this.mode == 1) {
					GameUtil.drawSpriteMode(g, GameData.twinAuraFrames[GameUtil.tickCount / 5 % GameData.twinAuraFrames.length], (int)(drawX - this.width * 1.1), (int)(drawY - this.height * 1.2), 0);
				} else if (this.mode == 0) {
					GameUtil.drawSpriteMode(g, GameData.spreadAuraFrames[GameUtil.tickCount / 5 % GameData.spreadAuraFrames.length], (int)(drawX - this.width * 1.1), (int)(drawY - this.height * 1.2), 0);
				} else if (this.mode == 2) {
					GameUtil.drawSpriteMode(g, GameData.burstAuraFrames[GameUtil.tickCount / 5 % GameData.burstAuraFrames.length], (int)(drawX - this.width * 1.1), (int)(drawY - this.height * 1.2), 0);
				}
			}
			if (this.hitFlashing) {
				// Blink: draw only on even flash ticks
				if (this.hitFlashTimer % 2 == 0) {
					// During a flash, special mode draws from a two-frame strip cut across
					// bodyImage's full width, shielded uses frame 3 of bodyImage, and alternate
					// uses frame 1 of altImage. Shielded and alternate only change the body while
					// a flash runs.
					if (GameData.specialMode.isActive()) {
						GameUtil.drawSpriteFrame(g, this.bodyImage, GameUtil.tickCount % 2, this.bodyImage.bitmap.getWidth() / 2, this.bodyImage.bitmap.getHeight(), 0, drawX - this.width / 2, drawY - this.height / 2);
					} else if (this.shielded || this.alternate) {
						if (this.shielded) {
							GameUtil.drawSpriteFrame(g, this.bodyImage, 3, this.frameWidth, this.frameHeight, 0, drawX - this.width / 2, drawY - this.height / 2);
						} else if (this.alternate) {
							GameUtil.drawSpriteFrame(g, this.altImage, 1, this.frameWidth, this.frameHeight, 0, drawX - this.width / 2, drawY - this.height / 2);
						}
					} else {
						// tickCount % frameCount / 2 groups as (tickCount % 4) / 2, which gives
						// frames 0, 0, 1, 1. The body therefore alternates between its first two
						// frames every two ticks, and frames 2 and 3 are not reached this way.
						GameUtil.drawSpriteFrame(g, this.bodyImage, GameUtil.tickCount % this.frameCount / 2, this.frameWidth, this.frameHeight, 0, drawX - this.width / 2, drawY - this.height / 2);
					}
				}
			} else if (GameData.specialMode.isActive()) {
				GameUtil.drawSpriteFrame(g, this.bodyImage, GameUtil.tickCount % 2, this.bodyImage.bitmap.getWidth() / 2, this.bodyImage.bitmap.getHeight(), 0, drawX - this.width / 2, drawY - this.height / 2);
			} else {
				GameUtil.drawSpriteFrame(g, this.bodyImage, GameUtil.tickCount % this.frameCount / 2, this.frameWidth, this.frameHeight, 0, drawX - this.width / 2, drawY - this.height / 2);
			}
			// While invulnerable, the shield overlay steps through all four frames of shieldImage,
			// one per tick. Outside special mode it is drawn 20 pixels left and 10 up from the
			// body's corner; in special mode it is drawn only 6 up, with mode 5.
			if (this.invulnerable) {
				if (GameData.specialMode.isActive()) {
					GameUtil.drawSpriteFrame(g, this.shieldImage, GameUtil.tickCount % this.frameCount, this.shieldImage.bitmap.getWidth() / this.frameCount, this.shieldImage.bitmap.getHeight(), 5, drawX - this.width / 2, drawY - this.height / 2 - 6);
				} else {
					GameUtil.drawSpriteFrame(g, this.shieldImage, GameUtil.tickCount % this.frameCount, this.shieldImage.bitmap.getWidth() / this.frameCount, this.shieldImage.bitmap.getHeight(), 0, drawX - this.width / 2 - 20, drawY - this.height / 2 - 10);
				}
			}
		}
	}

	public final void setShielded(final boolean shielded) {
		this.shielded = shielded;
	}

	/**
	 * GameData.fullPower overrides the given level with 2 when fullPowerType is 0 and with 4 for
	 * any other type, and levels above 4 are treated as 4. Levels below 2 match no case, so
	 * nothing is spawned, and nothing is spawned while special mode is active.
	 */
	public final void fire(int weaponLevel) {
		if (GameData.fullPower) {
			if (GameData.fullPowerType == 0) {
				weaponLevel = 2;
			} else {
				weaponLevel = 4;
			}
		}
		if (weaponLevel >= 4) {
			weaponLevel = 4;
		}
		if (!GameData.specialMode.isActive()) {
			// Each case picks a pattern by mode, and a mode outside 0 to 2 spawns nothing. Bullets
			// start from GameData.player at y - height + shotOffsetY, which is 60 above the player
			// for a height of 100.
			switch (weaponLevel) {
				case 2: {
					// Mode 0 is a fan of five bullets with a vertical speed of -30 and horizontal
					// speeds from -17.3 to 17.3. Every test repeats the same tick condition, so
					// the whole fan spawns together every fifth tick. The image index powerLevel +
					// layer * 9 + 28 gives 47 for powerLevel 1 on layer 2.
					if (this.mode == 0) {
						if (GameUtil.tickCount % 5 == 0) {
							GameData.currentBullet = new Enemy((byte) 0, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 28], 2, -17.3f, -30.0f);
							GameData.currentBullet.setPosition(GameData.player.x, GameData.player.y - this.height + this.shotOffsetY);
							GameData.addBullet(GameData.currentBullet);
						}
						if (GameUtil.tickCount % 5 == 0) {
							GameData.currentBullet = new Enemy((byte) 0, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 28], 2, -8.0f, -30.0f);
							GameData.currentBullet.setPosition(GameData.player.x, GameData.player.y - this.height + this.shotOffsetY);
							GameData.addBullet(GameData.currentBullet);
						}
						if (GameUtil.tickCount % 5 == 0) {
							GameData.currentBullet = new Enemy((byte) 0, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 28], 2, 0.0f, -30.0f);
							GameData.currentBullet.setPosition(GameData.player.x, GameData.player.y - this.height + this.shotOffsetY);
							GameData.addBullet(GameData.currentBullet);
						}
						if (GameUtil.tickCount % 5 == 0) {
							GameData.currentBullet = new Enemy((byte) 0, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 28], 2, 8.0f, -30.0f);
							GameData.currentBullet.setPosition(GameData.player.x, GameData.player.y - this.height + this.shotOffsetY);
							GameData.addBullet(GameData.currentBullet);
						}
						if (GameUtil.tickCount % 5 == 0) {
							GameData.currentBullet = new Enemy((byte) 0, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 28], 2, 17.3f, -30.0f);
							GameData.currentBullet.setPosition(GameData.player.x, GameData.player.y - this.height + this.shotOffsetY);
							GameData.addBullet(GameData.currentBullet);
						}
						break;
					}
					// Mode 1 fires a pair 20 pixels to either side of the player, 10 higher than
					// the fan, at a slow vertical speed of -3 every fourth tick. It uses image
					// offset 25 instead of 28.
					if (this.mode == 1) {
						if (GameUtil.tickCount % 4 == 0) {
							GameData.currentBullet = new Enemy((byte) 1, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 25], 2, 0.0f, -3.0f);
							GameData.currentBullet.setPosition(GameData.player.x - 20, GameData.player.y - 10 - this.height + this.shotOffsetY);
							GameData.addBullet(GameData.currentBullet);
						}
						if (GameUtil.tickCount % 4 == 0) {
							GameData.currentBullet = new Enemy((byte) 1, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 25], 2, 0.0f, -3.0f);
							GameData.currentBullet.setPosition(GameData.player.x + 20, GameData.player.y - 10 - this.height + this.shotOffsetY);
							GameData.addBullet(GameData.currentBullet);
						}
						break;
					}
					// Mode 2 fires one shot every tenth tick with a vertical speed of -25 reduced
					// by randomBetween(0, 20). The shot is skipped for layer 3 at powerLevel 3,
					// the combination for which paint draws the six-frame flame.
					if (this.mode == 2) {
						if (GameUtil.tickCount % 10 == 0) {
							if (this.layer != 3 || GameData.powerLevel != 3) {
								GameData.currentBullet = new Enemy((byte) 4, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 31], 2, 0.0f, -25.0f - GameUtil.randomBetween(0, 20));
								GameData.currentBullet.setPosition(GameData.player.x, GameData.player.y + 10 - this.height + this.shotOffsetY);
								GameData.addBullet(GameData.currentBullet);
							}
						}
						break;
					}
					break;
				}
				case 3: {
					// Level 3 widens the fan to seven bullets (±17.3, ±10.9, ±5.3 and 0) and fires
					// it every fourth tick.
					if (this.mode == 0) {
						if (GameUtil.tickCount % 4 == 0) {
							GameData.currentBullet = new Enemy((byte) 0, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 28], 2, -17.3f, -30.0f);
							GameData.currentBullet.setPosition(GameData.player.x, GameData.player.y - this.height + this.shotOffsetY);
							GameData.addBullet(GameData.currentBullet);
						}
						if (GameUtil.tickCount % 4 == 0) {
							GameData.currentBullet = new Enemy((byte) 0, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 28], 2, -10.9f, -30.0f);
							GameData.currentBullet.setPosition(GameData.player.x, GameData.player.y - this.height + this.shotOffsetY);
							GameData.addBullet(GameData.currentBullet);
						}
						if (GameUtil.tickCount % 4 == 0) {
							GameData.currentBullet = new Enemy((byte) 0, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 28], 2, -5.3f, -30.0f);
							GameData.currentBullet.setPosition(GameData.player.x, GameData.player.y - this.height + this.shotOffsetY);
							GameData.addBullet(GameData.currentBullet);
						}
						if (GameUtil.tickCount % 4 == 0) {
							GameData.currentBullet = new Enemy((byte) 0, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 28], 2, 0.0f, -30.0f);
							GameData.currentBullet.setPosition(GameData.player.x, GameData.player.y - this.height + this.shotOffsetY);
							GameData.addBullet(GameData.currentBullet);
						}
						if (GameUtil.tickCount % 4 == 0) {
							GameData.currentBullet = new Enemy((byte) 0, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 28], 2, 5.3f, -30.0f);
							GameData.currentBullet.setPosition(GameData.player.x, GameData.player.y - this.height + this.shotOffsetY);
							GameData.addBullet(GameData.currentBullet);
						}
						if (GameUtil.tickCount % 4 == 0) {
							GameData.currentBullet = new Enemy((byte) 0, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 28], 2, 10.9f, -30.0f);
							GameData.currentBullet.setPosition(GameData.player.x, GameData.player.y - this.height + this.shotOffsetY);
							GameData.addBullet(GameData.currentBullet);
						}
						if (GameUtil.tickCount % 4 == 0) {
							GameData.currentBullet = new Enemy((byte) 0, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 28], 2, 17.3f, -30.0f);
							GameData.currentBullet.setPosition(GameData.player.x, GameData.player.y - this.height + this.shotOffsetY);
							GameData.addBullet(GameData.currentBullet);
						}
						break;
					}
					// Adds an outer pair at ±60, 20 pixels lower than the inner ±20 pair.
					if (this.mode == 1) {
						if (GameUtil.tickCount % 4 == 0) {
							GameData.currentBullet = new Enemy((byte) 1, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 25], 2, 0.0f, -3.0f);
							GameData.currentBullet.setPosition(GameData.player.x - 20, GameData.player.y - 10 - this.height + this.shotOffsetY);
							GameData.addBullet(GameData.currentBullet);
						}
						if (GameUtil.tickCount % 4 == 0) {
							GameData.currentBullet = new Enemy((byte) 1, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 25], 2, 0.0f, -3.0f);
							GameData.currentBullet.setPosition(GameData.player.x - 60, GameData.player.y + 10 - this.height + this.shotOffsetY);
							GameData.addBullet(GameData.currentBullet);
						}
						if (GameUtil.tickCount % 4 == 0) {
							GameData.currentBullet = new Enemy((byte) 1, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 25], 2, 0.0f, -3.0f);
							GameData.currentBullet.setPosition(GameData.player.x + 20, GameData.player.y - 10 - this.height + this.shotOffsetY);
							GameData.addBullet(GameData.currentBullet);
						}
						if (GameUtil.tickCount % 4 == 0) {
							GameData.currentBullet = new Enemy((byte) 1, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 25], 2, 0.0f, -3.0f);
							GameData.currentBullet.setPosition(GameData.player.x + 60, GameData.player.y + 10 - this.height + this.shotOffsetY);
							GameData.addBullet(GameData.currentBullet);
						}
						break;
					}
					if (this.mode == 2) {
						// tickCount % 10 == 0 already implies an even tick, so this is the same
						// once-every-ten-ticks rate as level 2.
						if (GameUtil.tickCount % 2 == 0 && GameUtil.tickCount % 10 == 0) {
							if (this.layer != 3 || GameData.powerLevel != 3) {
								GameData.currentBullet = new Enemy((byte) 4, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 31], 2, 0.0f, -25.0f - GameUtil.randomBetween(0, 20));
								GameData.currentBullet.setPosition(GameData.player.x, GameData.player.y + 10 - this.height + this.shotOffsetY);
								GameData.addBullet(GameData.currentBullet);
							}
						}
						break;
					}
					break;
				}
				case 4: {
					// Level 4 fans nine bullets, adding ±25.17, and fires every third tick. From
					// level 2 to 4 the fan grows in both width and rate: 5 bullets every 5 ticks,
					// then 7 every 4, then 9 every 3.
					if (this.mode == 0) {
						if (GameUtil.tickCount % 3 == 0) {
							GameData.currentBullet = new Enemy((byte) 0, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 28], 2, -25.17f, -30.0f);
							GameData.currentBullet.setPosition(GameData.player.x, GameData.player.y - this.height + this.shotOffsetY);
							GameData.addBullet(GameData.currentBullet);
						}
						if (GameUtil.tickCount % 3 == 0) {
							GameData.currentBullet = new Enemy((byte) 0, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 28], 2, -17.3f, -30.0f);
							GameData.currentBullet.setPosition(GameData.player.x, GameData.player.y - this.height + this.shotOffsetY);
							GameData.addBullet(GameData.currentBullet);
						}
						if (GameUtil.tickCount % 3 == 0) {
							GameData.currentBullet = new Enemy((byte) 0, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 28], 2, -10.9f, -30.0f);
							GameData.currentBullet.setPosition(GameData.player.x, GameData.player.y - this.height + this.shotOffsetY);
							GameData.addBullet(GameData.currentBullet);
						}
						if (GameUtil.tickCount % 3 == 0) {
							GameData.currentBullet = new Enemy((byte) 0, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 28], 2, -5.3f, -30.0f);
							GameData.currentBullet.setPosition(GameData.player.x, GameData.player.y - this.height + this.shotOffsetY);
							GameData.addBullet(GameData.currentBullet);
						}
						if (GameUtil.tickCount % 3 == 0) {
							GameData.currentBullet = new Enemy((byte) 0, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 28], 2, 0.0f, -30.0f);
							GameData.currentBullet.setPosition(GameData.player.x, GameData.player.y - this.height + this.shotOffsetY);
							GameData.addBullet(GameData.currentBullet);
						}
						if (GameUtil.tickCount % 3 == 0) {
							GameData.currentBullet = new Enemy((byte) 0, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 28], 2, 5.3f, -30.0f);
							GameData.currentBullet.setPosition(GameData.player.x, GameData.player.y - this.height + this.shotOffsetY);
							GameData.addBullet(GameData.currentBullet);
						}
						if (GameUtil.tickCount % 3 == 0) {
							GameData.currentBullet = new Enemy((byte) 0, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 28], 2, 10.9f, -30.0f);
							GameData.currentBullet.setPosition(GameData.player.x, GameData.player.y - this.height + this.shotOffsetY);
							GameData.addBullet(GameData.currentBullet);
						}
						if (GameUtil.tickCount % 3 == 0) {
							GameData.currentBullet = new Enemy((byte) 0, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 28], 2, 17.3f, -30.0f);
							GameData.currentBullet.setPosition(GameData.player.x, GameData.player.y - this.height + this.shotOffsetY);
							GameData.addBullet(GameData.currentBullet);
						}
						if (GameUtil.tickCount % 3 == 0) {
							GameData.currentBullet = new Enemy((byte) 0, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 28], 2, 25.17f, -30.0f);
							GameData.currentBullet.setPosition(GameData.player.x, GameData.player.y - this.height + this.shotOffsetY);
							GameData.addBullet(GameData.currentBullet);
						}
						break;
					}
					// Adds a third pair at ±100, another 20 pixels lower, giving a stepped V of
					// six shots every fourth tick.
					if (this.mode == 1) {
						if (GameUtil.tickCount % 4 == 0) {
							GameData.currentBullet = new Enemy((byte) 1, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 25], 2, 0.0f, -3.0f);
							GameData.currentBullet.setPosition(GameData.player.x - 20, GameData.player.y - 10 - this.height + this.shotOffsetY);
							GameData.addBullet(GameData.currentBullet);
						}
						if (GameUtil.tickCount % 4 == 0) {
							GameData.currentBullet = new Enemy((byte) 1, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 25], 2, 0.0f, -3.0f);
							GameData.currentBullet.setPosition(GameData.player.x - 60, GameData.player.y + 10 - this.height + this.shotOffsetY);
							GameData.addBullet(GameData.currentBullet);
						}
						if (GameUtil.tickCount % 4 == 0) {
							GameData.currentBullet = new Enemy((byte) 1, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 25], 2, 0.0f, -3.0f);
							GameData.currentBullet.setPosition(GameData.player.x - 100, GameData.player.y + 30 - this.height + this.shotOffsetY);
							GameData.addBullet(GameData.currentBullet);
						}
						if (GameUtil.tickCount % 4 == 0) {
							GameData.currentBullet = new Enemy((byte) 1, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 25], 2, 0.0f, -3.0f);
							GameData.currentBullet.setPosition(GameData.player.x + 20, GameData.player.y - 10 - this.height + this.shotOffsetY);
							GameData.addBullet(GameData.currentBullet);
						}
						if (GameUtil.tickCount % 4 == 0) {
							GameData.currentBullet = new Enemy((byte) 1, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 25], 2, 0.0f, -3.0f);
							GameData.currentBullet.setPosition(GameData.player.x + 60, GameData.player.y + 10 - this.height + this.shotOffsetY);
							GameData.addBullet(GameData.currentBullet);
						}
						if (GameUtil.tickCount % 4 == 0) {
							GameData.currentBullet = new Enemy((byte) 1, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 25], 2, 0.0f, -3.0f);
							GameData.currentBullet.setPosition(GameData.player.x + 100, GameData.player.y + 30 - this.height + this.shotOffsetY);
							GameData.addBullet(GameData.currentBullet);
						}
						break;
					}
					if (this.mode == 2) {
						if (GameUtil.tickCount % 2 == 0 && GameUtil.tickCount % 10 == 0) {
							if (this.layer != 3 || GameData.powerLevel != 3) {
								// The same as level 3 except that the shot spawns 5 pixels right
								// of the player.
								GameData.currentBullet = new Enemy((byte) 4, (byte) 1, GameData.bulletImages[GameData.powerLevel + this.layer * 9 + 31], 2, 0.0f, -25.0f - GameUtil.randomBetween(0, 20));
								GameData.currentBullet.setPosition(GameData.player.x + 5, GameData.player.y + 10 - this.height + this.shotOffsetY);
								GameData.addBullet(GameData.currentBullet);
							}
						}
						break;
					}
					break;
				}
			}
		}
	}

	/**
	 * Takes unscaled coordinates and clamps them to a fixed box, x from 0 to 480 and y from 114 to
	 * 680, whatever the screen size. It then rebuilds the static scaled position by multiplying by
	 * MIDlet.scaleX and scaleY, the inverse of move's conversion.
	 */
	public final void setClampedPosition(final int x, final int y) {
		this.x = x;
		this.y = y;
		if (this.y <= 114) {
			this.y = 114;
		}
		if (this.y > 680) {
			this.y = 680;
		}
		if (this.x <= 0) {
			this.x = 0;
		}
		if (this.x >= 480) {
			this.x = 480;
		}
		Plane.scaledX = this.x * MIDlet.scaleX;
		Plane.scaledY = this.y * MIDlet.scaleY;
	}

	public final void setFrozen(final boolean frozen) {
		this.frozen = frozen;
	}

	public final boolean isHitFlashing() {
		return this.hitFlashing;
	}

	/**
	 * An argument of 1 places the plane at (240, 600), and any other value at (240, 1000). Neither
	 * position is clamped; the scaled position is resynced so the next move continues from there.
	 */
	public final void reset(final int x) {
		if (x == 1) {
			this.x = 240;
			this.y = 600;
		} else {
			this.x = 240;
			this.y = 1000;
		}
		Plane.scaledX = this.x * MIDlet.scaleX;
		Plane.scaledY = this.y * MIDlet.scaleY;
	}

	public final void setLocked(final boolean locked) {
		this.locked = locked;
	}

	public final boolean isShielded() {
		return this.shielded;
	}

	public final void setAlternate(final boolean alternate) {
		this.alternate = alternate;
	}

	public final boolean isAlternate() {
		return this.alternate;
	}

	/**
	 * Sets the flag only. The count starts from 0 because update clears hitFlashTimer when a flash
	 * ends, so a call during a running flash does not extend it.
	 */
	public final void startHitFlash() {
		this.hitFlashing = true;
	}

	public final void startInvulnerable() {
		this.invulnerable = true;
	}

	/**
	 * Restarts the invulnerability count without touching the flag, so pairing it with
	 * startInvulnerable gives a full 150-update period.
	 */
	public final void resetInvulnTimer() {
		this.invulnTimer = 0;
	}
}
