package com.brivira.level;

/**
 * One entry a level row can list; getMaxSpan reads the span of its frame.
 */
final class Entry {
   Frame frame;
}
