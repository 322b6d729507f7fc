/*
 * A box sized to its text and centered on a given point, painted as a filled rounded rectangle
 * with a border and the text inside.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Label centered on a point, drawn in a rounded box.
 */
public class LabelFigure extends Backdrop
{
	private final String text;
	private final int textWidth;

	public LabelFigure(int x, int y, String text, Color fill) {
		this.text = text;

		setBackground(fill);
		setForeground(Color.black);

		FontMetrics fm = UIColors.getFontMetrics();
		textWidth = fm.stringWidth(text);
		int cellHeight = fm.getHeight() - 2;

		// For text 20 pixels wide the box is 26 wide; centered on x 100 its left edge is at 87,
		// and paint starts the text at (26 - 1 - 20) / 2 + 2 = 4.
		int cellWidth = textWidth + 6;

		setBounds(
			x - cellWidth / 2, y - cellHeight / 2,
			cellWidth, cellHeight);
	}

	@Override
	public void paint(Graphics g) {
		FontMetrics fm = UIColors.getFontMetrics();
		int width = getWidth();
		int height = getHeight();
		int arc = Math.min(10, height);

		g.setColor(getFillColor());
		g.fillRoundRect(0, 0, width, height, arc, arc);

		g.setColor(getBorderColor());
		g.drawRoundRect(0, 0, width - 1, height - 1, arc, arc);

		g.drawString(text, (width - 1 - textWidth) / 2 + 2, fm.getAscent() - 2);
	}
}
