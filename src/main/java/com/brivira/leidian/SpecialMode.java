package com.brivira.leidian;

/**
 * The special mode during which the player's main weapon is silent. Nothing starts it yet.
 */
public final class SpecialMode {
	public boolean active;

	public final boolean isActive() {
		return this.active;
	}
}
