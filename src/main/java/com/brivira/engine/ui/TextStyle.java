package com.brivira.engine.ui;

/**
 * How a text is drawn: its colour (0xRRGGBB; Graphics draws it opaque).
 */
public final class TextStyle {
   public int color;

   public TextStyle(int color) {
      this.color = color;
   }
}
