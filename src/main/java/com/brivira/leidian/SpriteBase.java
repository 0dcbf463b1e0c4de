/*
 * Position, layer, and the hidden and collided flags shared by game sprites.
 */
package com.brivira.leidian;

public abstract class SpriteBase {
	public int layer;
	public boolean hidden;
	public boolean collided;
	public int x;
	public int y;

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
