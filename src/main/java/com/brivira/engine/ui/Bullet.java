package com.brivira.engine.ui;

import com.brivira.engine.ConfirmDialog;

import java.util.Vector;

import javax.microedition.game.Graphics;

/**
 * A text broken into lines no wider than a width in device pixels. A line may break after any
 * character, since the texts are Chinese and have no spaces to break at.
 */
public final class Bullet {
   private String[] lines;
   private ConfirmDialog font;
   private TextStyle style;

   public Bullet(String text, int width, ConfirmDialog font, TextStyle style) {
      this.font = font;
      this.style = style;
      Vector found = new Vector();
      int start = 0;

      for(int i = 1; i < text.length(); ++i) {
         // A character that would overflow starts the next line; a line keeps at least one.
         if (font.font.stringWidth(text.substring(start), i - start + 1) > width) {
            found.addElement(text.substring(start, i));
            start = i;
         }
      }

      found.addElement(text.substring(start));
      this.lines = new String[found.size()];
      found.copyInto(this.lines);
   }

   public final int lineCount() {
      return this.lines.length;
   }

   public final int lineWidth(int line) {
      return this.font.font.stringWidth(this.lines[line], this.lines[line].length());
   }

   /**
    * x and y are device pixels; y is the top of the line.
    */
   public final void drawLine(Graphics graphics, int line, int x, int y) {
      graphics.setFont(this.font.font);
      graphics.setColor(this.style.color);
      graphics.drawString(this.lines[line], x, y, Graphics.TOP | Graphics.LEFT);
   }
}
