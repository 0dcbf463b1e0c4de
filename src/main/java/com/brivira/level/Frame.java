package com.brivira.level;

/**
 * The frame of an entry's type; span is how far it reaches.
 */
final class Frame {
   int span;
}
