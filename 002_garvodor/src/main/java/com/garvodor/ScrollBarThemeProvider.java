/*
 * Supplies scroll bar UI and colors by delegating every ScrollBarColors method to
 * ScrollBarDefaults.
 */
package com.garvodor;

import java.awt.Color;

import javax.swing.plaf.basic.BasicScrollBarUI;

//---- class ScrollBarThemeProvider ---------------------------------------------

class ScrollBarThemeProvider
		implements ScrollBarColors
{
	@Override
	public BasicScrollBarUI getScrollBarUI() {
		return ScrollBarDefaults.createScrollBarUI();
	}

	@Override
	public Color getThumbColor() {
		return ScrollBarDefaults.thumbColor;
	}

	@Override
	public Color getTrackColor() {
		return ScrollBarDefaults.trackColor;
	}
}
