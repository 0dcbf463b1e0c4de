package com.brivira.engine;

/**
 * A level tile. Only LevelData names it (as the type of its tile map); no tile data is read yet.
 */
public final class Tile {
}
