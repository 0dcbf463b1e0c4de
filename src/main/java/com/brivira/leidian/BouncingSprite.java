/*
 * A sprite that wanders on a random velocity and turns back at the screen edges, drifts toward the
 * player when close, and drops straight down while GameData.itemsFallDown is set. The constructor
 * sets frame sizes and a nonzero starting velocity, and each move() call updates x and y by one
 * step.
 */
package com.brivira.leidian;

import com.brivira.engine.GameUtil;
import javax.microedition.game.GameImage;

public final class BouncingSprite
  extends SpriteBase
{
  boolean alive;
  GameImage image;
  public int kind;
  public int frameHeight;
  int boundHeight;
  int boundWidth;
  int frame;
  int frameLimit;
  public int frameWidth;
  private float velX;
  private float velY;
  
  public BouncingSprite(int kind, GameImage image, int startX, int startY)
  {
    alive = true;
    this.kind = kind;
    this.image = image;
    x = startX;
    y = startY;
    // the sheet holds three frames side by side
    this.frameWidth = (this.image.bitmap.getWidth() / 3);
    this.frameHeight = this.image.bitmap.getHeight();
    // The collision box is 16 pixels narrower than a frame but keeps the full frame height.
    this.boundWidth = (this.frameWidth - 16);
    this.boundHeight = this.frameHeight;
    this.frameLimit = 8;
    this.frame = 0;
    // Kind 4 draws each velocity from randomBetween(-6, 6); other kinds draw from (-3, 4) and
    // randomly flip the sign.
    if (this.kind == 4)
    {
      this.velX = GameUtil.randomBetween(-6, 6);
      this.velY = GameUtil.randomBetween(-6, 6);
      // A zero velocity would leave the sprite standing still, so it is sent left instead.
      if ((this.velX == 0.0F) && (this.velY == 0.0F)) {
        this.velX = -2.0F;
      }
    }
    else
    {
      if (GameUtil.randomBool()) {
        this.velX = GameUtil.randomBetween(-3, 4);
      } else {
        this.velX = (-GameUtil.randomBetween(-3, 4));
      }
      if (GameUtil.randomBool()) {
        this.velY = GameUtil.randomBetween(-3, 4);
      } else {
        this.velY = (-GameUtil.randomBetween(-3, 4));
      }
      if ((this.velX == 0.0F) && (this.velY == 0.0F)) {
        this.velX = -2.0F;
      }
    }
  }
  
  public final void move()
  {
    if (GameData.itemsFallDown)
    {
      y += 8;
      this.velY = 8.0F;
    }
    else if ((GameUtil.overlaps(x - this.frameWidth / 2, y - this.frameHeight / 2, this.frameWidth, this.frameHeight, GameData.player.x - 50, GameData.player.y - 30, 100, 60)) && (!GameData.player.hidden))
    {
      // drift towards the player when close enough
      y += (GameData.player.y - y) / 8;
      // Each step covers one eighth of the remaining gap, so a 40-pixel gap closes by 5.
      x += (GameData.player.x - x) / 8;
    }
    else
    {
      if (x < 0) {
        this.velX = GameUtil.randomBetween(1, 5);
      } else if (x > 410)
      {
        // The sprite turns back past x 410 on a 320-wide screen and only past x 480 otherwise.
        if (GameData.screenWidth == 320) {
          this.velX = (-GameUtil.randomBetween(1, 5));
        } else if (x > 480) {
          this.velX = (-GameUtil.randomBetween(1, 5));
        }
      }
      // The vertical band is 50 to 650, and a fresh random speed is drawn at each bounce.
      if (y < 50) {
        this.velY = GameUtil.randomBetween(1, 5);
      } else if (y > 650) {
        this.velY = (-GameUtil.randomBetween(1, 5));
      }
      x = ((int)(x + this.velX));
      y = ((int)(y + this.velY));
    }
  }
}
