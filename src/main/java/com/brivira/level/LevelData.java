/*
 * Holds one level layer's images, rows, entries and tiles. getMaxSpan reports the widest frame
 * span among the entries that a row references.
 */
package com.brivira.level;

import com.brivira.engine.Tile;

import javax.microedition.game.GameImage;

public final class LevelData {
   public byte layer;
   public GameImage[] images;
   public Row[] rows;
   public short rowCount;
   public Entry[] entries;
   public Tile[][] tiles;
   public short[] offsets;

   public final int getMaxSpan(int rowIndex) {
      Row row;
      int count = (row = this.rows[rowIndex]).count;
      int maxSpan = 0;

      // Only the first count indices of the row are checked, and an empty row returns 0.
      for(int i = 0; i < count; ++i) {
         int span;
         if ((span = this.entries[row.indices[i]].frame.span) > maxSpan) {
            maxSpan = span;
         }
      }

      return maxSpan;
   }
}
