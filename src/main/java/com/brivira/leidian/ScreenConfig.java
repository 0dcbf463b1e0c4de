package com.brivira.leidian;

/**
 * Where the screens' images sit under assets/, and the system menu's selected row.
 */
public final class ScreenConfig {
	public String imageDir = "";
	public int menuIndex;
}
