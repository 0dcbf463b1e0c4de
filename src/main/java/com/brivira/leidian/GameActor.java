package com.brivira.leidian;

/**
 * A sprite that moves itself once per tick: the player's plane, its shots and escort missiles,
 * and the kamikaze enemies.
 */
public abstract class GameActor extends SpriteBase {
	public abstract void update();
}
