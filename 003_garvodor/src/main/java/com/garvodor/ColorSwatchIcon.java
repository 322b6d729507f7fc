/*
 * Paints a square color swatch as a gray ring around a filled center, both as a Swing icon 12
 * scaled pixels wide and through a static helper that ColorPropertyEditor also calls for its
 * painted value.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.geom.Area;

import javax.swing.Icon;

/**
 * An icon that displays a color swatch.
 */
class ColorSwatchIcon
    implements Icon
{
	/**
	 * Set by the owner before painting; null leaves the center unfilled.
	 */
	Color color;

	@Override
	public int getIconHeight() {
		return UIScaler.scale(12);
	}

	@Override
	public int getIconWidth() {
		return UIScaler.scale(12);
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		paintRingSwatch(color, g, x, y, getIconWidth(), getIconHeight());
	}

	static void paintRingSwatch(Paint paint, Graphics g, int x, int y, int width, int height) {
		BorderPainter.paintScaled((Graphics2D) g, x, y, width, height, (g2, x1, y1, w, h, radius) -> {
			// create ring area
			int iradius = (int) radius;
			Area area = new Area(new Rectangle(x1, y1, w, h));
			Area innerArea = new Area(new Rectangle(x1 + iradius, y1 + iradius, w - iradius * 2, h - iradius * 2));
			area.subtract(innerArea);

			g2.setColor(Color.gray);
			g2.fill(area);

			// fill center with paint
			if (paint != null) {
				g2.setPaint(paint);
				g2.fill(innerArea);
			}
		});
	}
}
