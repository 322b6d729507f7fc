/*
 * Paints a red rectangle border with a red X across it. The size is scaled with UIScaler.scale2,
 * and drawing goes through HiDpiPaintUtils.paintAtScale, which calls drawCross with the scale.
 * Color, stroke and antialiasing hint are restored afterwards, leaving the caller's Graphics as it
 * was.
 */
package com.garvodor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;

import javax.swing.Icon;

/**
 * Icon that paints a red cross inside a red border.
 */
public class RedCrossIcon
	implements Icon
{
	/**
	 * Both dimensions default to 16, before UI scaling.
	 */
	private static final int DEFAULT_SIZE = 16;

	private final int width;
	private final int height;

	public RedCrossIcon() {
		this(DEFAULT_SIZE, DEFAULT_SIZE);
	}

	public RedCrossIcon(
		final int width,
		final int height
	) {
		this.width = width;
		this.height = height;
	}

	@Override
	public int getIconWidth() {
		// Reports the size after UIScaler.scale2, so callers see the scaled value rather than
		// the raw constructor argument.
		return UIScaler.scale2(width);
	}

	@Override
	public int getIconHeight() {
		return UIScaler.scale2(height);
	}

	@Override
	public void paintIcon(
		final Component comp,
		final Graphics g,
		final int x,
		final int y
	) {
		// The scaled size is handed over, and paintAtScale supplies drawCross with the offset,
		// size and scale it paints at.
		HiDpiPaintUtils.paintAtScale(
			(Graphics2D) g,
			x,
			y,
			getIconWidth(),
			getIconHeight(),
			this::drawCross
		);
	}

	private void drawCross(
		final Graphics2D g2d,
		final int offsetX,
		final int offsetY,
		final int width,
		final int height,
		final double scale
	) {
		final Color oldColor = g2d.getColor();
		g2d.setColor( Color.red );

		// The thickness derived from the scale is used for both the border and the cross stroke.
		final int border = HiDpiPaintUtils.lineThickness(scale);
		HiDpiPaintUtils.drawRectBorder( g2d, offsetX, offsetY, width, height, border);

		final int x1 = offsetX + 1;
		final int y1 = offsetY + 1;
		// Endpoints sit one pixel inside each edge: offset 0 and width 16 give x1 = 1 and x2 = 14.
		final int x2 = offsetX + width - 1 - 1;
		final int y2 = offsetY + height - 1 - 1;

		final Stroke oldStroke = g2d.getStroke();
		// The hint is saved because antialiasing is switched on only for the two diagonals.
		final Object oldAntialiasingHint = g2d.getRenderingHint( RenderingHints.KEY_ANTIALIASING );

		// draw lines
		g2d.setStroke( new BasicStroke( border ) );
		g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
		g2d.drawLine( x1, y1, x2, y2 );
		// The second diagonal runs from bottom-left to top-right, completing the X.
		g2d.drawLine( x1, y2, x2, y1 );

		// restore drawing attributes
		g2d.setRenderingHint(
			RenderingHints.KEY_ANTIALIASING,
			oldAntialiasingHint
		);
		g2d.setStroke( oldStroke );
		g2d.setColor( oldColor );
	}
}
