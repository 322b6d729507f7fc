/*
 * Supplies the scroll bar UI and the thumb and track colors for a theme.
 */
package com.garvodor;

import java.awt.Color;

import javax.swing.plaf.basic.BasicScrollBarUI;

public interface ScrollBarTheme
{
	public BasicScrollBarUI getScrollBarUI();

	public Color getThumbColor();

	public Color getTrackColor();
}
