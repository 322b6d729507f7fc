/*
 * Paints several rectangles in the fill color as one figure whose bounds enclose them all.
 */
package com.garvodor;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Draws a group of rectangles in one pass.
 */
public class RectangleGroup
	extends Backdrop
{
	private Rectangle[] rects;

	public RectangleGroup(Point p, Rectangle[] rects) {
		// calculate bounds
		int x1 = 0, x2 = 0, y1 = 0, y2 = 0;
		for (Rectangle r : rects) {
			x1 = Math.min(x1, r.x);
			x2 = Math.max(x2, r.x+r.width);
			y1 = Math.min(y1, r.y);
			y2 = Math.max(y2, r.y+r.height);
		}

		// adjust rects to bounds origin 0,0
		if (x1 == 0 && y1 == 0)
			this.rects = rects;
		else {
			this.rects = new Rectangle[rects.length];
			for (int i = 0; i < rects.length; i++) {
				Rectangle r = rects[i];
				this.rects[i] = new Rectangle(r.x-x1, r.y-y1, r.width, r.height);
			}
		}

		setBounds(p.x + x1, p.y + y1, x2 - x1, y2 - y1);
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(getFillColor());
		for (Rectangle r : rects)
		    g.fillRect(r.x, r.y, r.width, r.height);

		paintChildren(g);
	}
}
