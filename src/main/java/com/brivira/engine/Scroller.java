/*
 * Shows wrapped text in a fixed-height window and can scroll it upward. The constructor wraps the
 * text into lines at a width scaled by scaleX. start sets the window height, line height and
 * speed, and enables scrolling only when the text is taller than the window. update moves offset
 * each frame and draw renders only the lines that can be visible, so start must run before update
 * or draw.
 */
package com.brivira.engine;

import com.brivira.engine.ui.Bullet;
import com.brivira.engine.ui.TextStyle;
import com.brivira.leidian.Game;

import javax.microedition.game.Graphics;
import javax.microedition.midlet.MIDlet;

public final class Scroller {
   private byte mode;
   private int frameCounter;
   public byte align;
   int width;
   int offset;
   Bullet lines;
   public TextStyle style;
   ConfirmDialog font;
   int speed;
   int span;
   int lineHeight;
   public int pivot;
   boolean active;

   public Scroller(String text, int width, ConfirmDialog font, TextStyle style) {
      this.pivot = 0;
      // With null text, lines stays null, so start, update and draw must not be called on that
      // instance.
      if (text != null) {
         this.width = (int)(width * MIDlet.scaleX);
         this.font = font;
         this.align = 1;
         this.style = style;
         this.lines = new Bullet(text, this.width, this.font, style);
      }
   }

   public final void update() {
      if (this.active) {
         // Scrolling waits until the counter passes 10, that is, for ten calls after start, then
         // moves offset by speed on every call.
         if (++this.frameCounter > 10) {
            int totalHeight = this.lines.lineCount() * this.lineHeight;
            this.offset -= this.speed;
            switch (this.mode) {
               case 0:
                  // Mode 0 loops: once the whole text has passed above the window, offset jumps to
                  // span, bringing the text back in from the bottom.
                  if (this.offset <= -totalHeight) {
                     this.offset = this.span;
                     return;
                  }
                  break;
               case 1:
                  if (this.offset <= -totalHeight) {
                     this.active = false;
                  }
                  break;
               case 2:
                  // Mode 2 stops when the last line reaches the window bottom. For 5 lines of
                  // height 20 (total 100) and span 60, that happens at offset -40. Mode 3 stops
                  // with the last line at mid-window.
                  if (this.offset <= -totalHeight + this.span) {
                     this.active = false;
                     return;
                  }
                  break;
               case 3:
                  if (this.offset <= -totalHeight + (this.span >> 1)) {
                     this.active = false;
                     return;
                  }
            }

         }
      }
   }

   public final void start(int height, int lineHeight, int speed) {
      // The window height uses scaleX, not scaleY, the same factor as the wrap width.
      this.span = (int)(height * MIDlet.scaleX);
      this.lineHeight = lineHeight;
      this.speed = speed;
      this.offset = 0;
      this.frameCounter = 0;
      // For example, 4 lines of height 20 give 80, which exceeds a span of 60, so scrolling turns
      // on. Text that fits stays still.
      if (this.lineHeight * this.lines.lineCount() > this.span) {
         this.active = true;
      } else {
         this.active = false;
      }
   }

   public final void draw(Graphics graphics, int x, int y) {
      x = (int)(x * MIDlet.scaleX);
      y = (int)(y * MIDlet.scaleY);
      // The clip is widened by one pixel on each side so glyph edges at the borders are not cut.
      graphics.clipRect(x - 1, y, this.width + 2, this.span);
      // lineHeight must be nonzero, since start has to set it before drawing. With offset -45,
      // lineHeight 20 and span 60, first is 2 and last is 105/20+1 = 6, clamped to the last line.
      int first = -this.offset / this.lineHeight;
      if (first < 0) {
         first = 0;
      }

      int last;
      if ((last = (this.span - this.offset) / this.lineHeight + 1) >= this.lines.lineCount()) {
         last = this.lines.lineCount() - 1;
      }

      for(int line = first; line <= last; ++line) {
         int lineY = line * this.lineHeight + y;
         int drawY = lineY + this.offset;
         // align 0 centres, 2 right-aligns and anything else left-aligns. The constructor sets 1,
         // so text is left-aligned unless changed.
         int drawX = this.align == 0 ? (this.width - this.lines.lineWidth(line) >> 1) + x : (this.align == 2 ? this.width - this.lines.lineWidth(line) + x : x);
         this.lines.drawLine(graphics, line, drawX, drawY);
      }

      graphics.clipRect(0, 0, Game.screenWidth, Game.screenHeight);
   }
}
