/*
 * Wraps a Paint whose text size is chosen by a numeric type code and scaled by MIDlet.scaleX, and
 * measures text with that Paint. getDefault caches a type 0 font.
 */
package javax.microedition.game;

import android.graphics.Paint;

import javax.microedition.midlet.MIDlet;

/**
 * Text font backed by an Android Paint.
 */
public final class TextFont {

	private static TextFont defaultFont;

	private int originX, originY;

	private int sizeCode;

	private int size16 = 27;
	private int size32 = 33;
	private int sizeLarge = 38;
	private int sizeMedium = 27;
	private int size0 = 18;
	private int size8 = 12;
	private int size22 = 22;

	protected Paint paint = new Paint();

	public static TextFont getDefault() {

		if (defaultFont == null) {

			// Created on the first call and shared by all later callers.
			defaultFont = create(0);
		}

		return defaultFont;
	}

	public static TextFont create(int type) {
		TextFont font = new TextFont();

		font.originX = 0;

		font.originY = 0;

		font.sizeCode = type;

		// Each size is a base value times MIDlet.scaleX; for example, type 16 uses 27 * MIDlet.scaleX. Any
		// other type keeps the Paint's default text size.
		switch (type) {

		case 0:
			font.paint.setTextSize(font.size0 * MIDlet.scaleX);
			break;

		case 16:
			font.paint.setTextSize(font.size16 * MIDlet.scaleX);
			break;

		case 32:
			font.paint.setTextSize(font.size32 * MIDlet.scaleX);
			break;
		case 24:
			font.paint.setTextSize(20.0F * MIDlet.scaleX);
			break;
		case 28:
			font.paint.setTextSize(22.0F * MIDlet.scaleX);
			break;

		case 22:
			font.paint.setTextSize(font.size22 * MIDlet.scaleX);
			break;

		case 8:
			font.paint.setTextSize(font.size8 * MIDlet.scaleX);
		}

		font.paint.setAntiAlias(true);

		return font;
	}

	public final int charWidth(char ch) {

		char[] chars = { ch };

		// Fractional widths are truncated.
		return (int) paint.measureText(chars, 0, 1);
	}

	public final int stringWidth(String str, int pos) {

		// Measures only the first pos characters, truncated to int.
		return (int) paint.measureText(str, 0, pos);
	}

	public final int getLineHeight() {

		// Spans the font's full top-to-bottom extent, which can exceed ascent plus descent.
		return (int) (paint.getFontMetrics().bottom - paint.getFontMetrics().top);
	}

}
