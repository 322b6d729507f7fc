/*
 * Paints a red square outline crossed by both diagonals, sized by scaling a 16-pixel base with
 * UIScaler.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

@SuppressWarnings("serial")
class ErrorIcon
	implements Icon
{
	/**
	 * Base size before UIScaler scaling.
	 */
	private static final int ICON_SIZE = 16;

	@Override
	public int getIconWidth() {
		return UIScaler.scale2(ICON_SIZE);
	}

	@Override
	public int getIconHeight() {
		return UIScaler.scale2(ICON_SIZE);
	}

	@Override
	public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
		int width = getIconWidth();
		int height = getIconHeight();
		// The previous color is saved and restored so drawing the icon does not change the
		// caller's Graphics color.
		Color old = g.getColor();
		g.setColor(Color.red);
		g.drawRect(x, y, width - 1, height - 1);
		g.drawLine(x, y, x + width - 1, y + height - 1);
		g.drawLine(x, y + height - 1, x + width - 1, y);
		g.setColor(old);
	}
}
