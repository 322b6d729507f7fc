/*
 * Paints a rectangle over its own bounds through BorderPainter.paintScaled, which calls
 * paintBorderedRect with the area and a scale that sets the line thickness.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class RectangleFigure
	extends Figure
{
	public RectangleFigure() {
	}

	public RectangleFigure(Color foreground) {
		setForeground(foreground);
	}

	public RectangleFigure(Color lineColor, Color fillColor) {
		setForeground(lineColor);
		setBackground(fillColor);
	}

	@Override
	public void paint(Graphics g) {
		BorderPainter.paintScaled((Graphics2D)g, 0, 0, width, height, this::paintBorderedRect);
	}

	private void paintBorderedRect(Graphics2D g, int x, int y, int w, int h, double scale) {
		int borderWidth = BorderPainter.getLineThickness(scale);

		// adjust x,y,width,height
		if (borderWidth > 1) {
			int halfSquare = borderWidth / 2;
			x -= halfSquare;
			y -= halfSquare;
			w += halfSquare * 2;
			h += halfSquare * 2;
		}

		// fill interior (inside of border)
		if (hasBackground()) {
			int sw = borderWidth << 1;
			g.setColor(getBackground());
			g.fillRect(x + borderWidth, y + borderWidth, w - sw, h - sw);
		}

		// draw border
		g.setColor(getForeground());
		BorderPainter.drawRect(g, x, y, w, h, borderWidth);
	}
}
