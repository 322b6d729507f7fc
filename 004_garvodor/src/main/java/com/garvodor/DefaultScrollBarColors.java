package com.garvodor;

import java.awt.Color;

import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * Scroll bar style that uses the defaults of {@link ScrollBarSupport}.
 */
final class DefaultScrollBarColors
	implements ScrollBarStyle
{
	/**
	 * Each call reads the current ScrollPaneSupport state, so later changes to its colors show up
	 * here.
	 */
	@Override
	public BasicScrollBarUI createScrollBarUI() {
		return ScrollBarSupport.createScrollBarUI();
	}

	@Override
	public Color getPrimaryColor() {
		return ScrollBarSupport.primaryColor;
	}

	@Override
	public Color getSecondaryColor() {
		return ScrollBarSupport.secondaryColor;
	}
}
