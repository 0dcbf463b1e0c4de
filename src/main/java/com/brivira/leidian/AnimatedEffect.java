/*
 * Draws a frame-by-frame effect centred on its world position, offset by the screen origin passed
 * to draw. Only frames 1 to frameCount are drawn, and nothing in the code shown here advances
 * frame.
 */
package com.brivira.leidian;

import com.brivira.engine.GameUtil;
import javax.microedition.game.GameImage;
import javax.microedition.game.Graphics;

public final class AnimatedEffect extends SpriteBase {
   int frame = 0;
   int startFrame = 0;
   private GameImage[] frames;
   int frameCount;

   public AnimatedEffect(int x, int y, GameImage[] images, int frameCount) {
      this.x = x;
      this.y = y;
      this.frames = images;
      this.hidden = false;
      this.frameCount = frameCount;
   }

   public final void draw(Graphics g, int screenX, int screenY) {
      int drawX = this.x - screenX;
      int drawY = this.y - screenY;
      // Frames are 1-based; 0 means nothing to draw yet.
      if(this.frame <= this.frameCount && this.frame > 0) {
         // Every frame is centred using the size of the first frame.
         GameUtil.drawSpriteMode(g, this.frames[this.frame - 1], drawX - this.frames[0].bitmap.getWidth() / 2, drawY - this.frames[0].bitmap.getHeight() / 2, 0);
      }

   }
}
