package com.garvodor;

import java.awt.Color;

/**
 * A square handle of a {@link HandledFigure} (a corner that does not resize): filled with its
 * background color.
 */
public class BasicHandle
	extends Handle
{
	static final Color DEFAULT_COLOR = new SwitchableColor(128,128,128, 192, 160,160,160, 192);

	public BasicHandle() {
		setOpaque(true);
		setBackground(DEFAULT_COLOR);
		int size = UIScaler.scale(7);
		setSize(size, size);
	}
}
