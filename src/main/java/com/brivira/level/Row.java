package com.brivira.level;

/**
 * One row of a level: which entries it lists (indices into LevelData.entries).
 */
final class Row {
   int count;
   int[] indices;
}
