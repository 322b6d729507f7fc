package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * A {@code ShapeFigure} that draws a rounded rectangle
 * in the foreground color and fills the rectangle with the background color.
 */
public class RoundedBorderPanel
	extends ShapeFigure
{
	public RoundedBorderPanel() {
		super();
	}

	public RoundedBorderPanel( final Color foreground ) {
		super();
		setForeground( foreground );
	}

	public RoundedBorderPanel( final Color foreground, final Color background ) {
		super();
		setForeground( foreground );
		setBackground( background );
	}

	@Override
	public void paint( final Graphics g ) {
		// width and height are this figure's own bounds, painted at the current zoom.
		HiDpiPainter.paintScaled( ( Graphics2D )g, 0, 0, width, height, this::paintBorderShape );
	}

	private void paintBorderShape( final Graphics2D g, int x, int y, int width, int height, final double zoomFactor ) {
		final int borderWidth = HiDpiPainter.scaledLineWidth( zoomFactor );
		if( borderWidth > 1 ) {
			// Only borders wider than 1 are moved and grown. For example, x 0, width 50 and border
			// 3 become x -1 and width 52.
			final int shift = borderWidth / 2;

			// Move rectangle up and to the left.
			x -= shift;
			y -= shift;

			// Grow width and height by twice the shift.
			width += shift * 2;
			height += shift * 2;
		}

		if( isBackgroundFilled() ) {
			// Draw background starting a border width in from outer edge of panel.
			g.setColor( getBackgroundColor() );
			// The fill is inset by the border width on each side. For example, width 52 with
			// border 3 fills 46 pixels, starting at x + 3.
			final int doubleBorderWidth = borderWidth << 1;
			g.fillRect( x + borderWidth, y + borderWidth, width - doubleBorderWidth, height - doubleBorderWidth );
		}

		// Draw the rounded rectangle border.
		g.setColor( getForegroundColor() );
		HiDpiPainter.drawRoundedRect( g, x, y, width, height, borderWidth );
	}
}
