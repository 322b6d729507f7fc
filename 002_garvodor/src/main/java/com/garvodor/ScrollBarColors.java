/*
 * Supplies a basic scroll bar UI together with its thumb and track colors.
 */
package com.garvodor;

import java.awt.Color;

import javax.swing.plaf.basic.BasicScrollBarUI;

public interface ScrollBarColors
{
	BasicScrollBarUI getScrollBarUI();

	Color getThumbColor();

	Color getTrackColor();
}
