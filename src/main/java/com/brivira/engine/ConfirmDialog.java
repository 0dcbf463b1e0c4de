package com.brivira.engine;

import javax.microedition.game.TextFont;

/**
 * A font and its line height, for the wrapped texts of Scroller. Despite its name it shows no
 * dialog: RenderState keeps one per text size (sheetA to sheetI).
 */
public final class ConfirmDialog {
   public TextFont font;

   public ConfirmDialog(TextFont font) {
      this.font = font;
   }

   /**
    * Distance from one line of text to the next, in device pixels.
    */
   public final int getHeight() {
      return this.font.getLineHeight();
   }
}
