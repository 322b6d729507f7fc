package com.garvodor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.AffineTransform;

/**
 * Paints lines and borders that stay sharp when the graphics are scaled (HiDPI): painting
 * is done in device pixels with a line thickness that is a whole number of pixels.
 */
public class BorderPainter
{
	/** sides for {@link #drawLine}: the line lies at the top, left, bottom or right of its pixel row/column */
	public static final int TOP = 1;
	public static final int LEFT = 2;
	public static final int BOTTOM = 3;
	public static final int RIGHT = 4;

	private BorderPainter() {
	}

	/**
	 * The thickness of a line in device pixels at the scale factor, at least 1.
	 */
	public static int getLineThickness( double scaleFactor ) {
		return Math.max( 1, (int) Math.floor( scaleFactor + 0.25 ) );
	}

	/**
	 * Calls the painter with the area converted to device pixels and an unscaled graphics, if the
	 * graphics are scaled (without rotation); else with the area as it is.
	 */
	public static void paintScaled( Graphics2D g, int x, int y, int width, int height, Painter painter ) {
		AffineTransform t = g.getTransform();
		double scaleX = t.getScaleX();
		double scaleY = t.getScaleY();
		if( (scaleX == 1 && scaleY == 1) || t.getShearX() != 0 || t.getShearY() != 0 ) {
			painter.paint( g, x, y, width, height, 1 );
			return;
		}

		double px = t.getTranslateX() + x * scaleX;
		double py = t.getTranslateY() + y * scaleY;
		int dx = (int) Math.floor( px + 0.5 );
		int dy = (int) Math.floor( py + 0.5 );
		int dwidth = (int) Math.floor( px + width * scaleX + 0.5 ) - dx;
		int dheight = (int) Math.floor( py + height * scaleY + 0.5 ) - dy;

		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setTransform( new AffineTransform( 1, 0, 0, 1, dx, dy ) );
			painter.paint( g2, 0, 0, dwidth, dheight, scaleX );
		} finally {
			g2.dispose();
		}
	}

	/**
	 * Draws a horizontal or vertical line of one (scaled) pixel. The side tells where the
	 * thickness goes when scaled: {@link #TOP}, {@link #LEFT}, {@link #BOTTOM} or {@link #RIGHT}.
	 */
	public static void drawLine( Graphics g, int x1, int y1, int x2, int y2, int side ) {
		int x = Math.min( x1, x2 );
		int y = Math.min( y1, y2 );
		int width = Math.abs( x2 - x1 ) + 1;
		int height = Math.abs( y2 - y1 ) + 1;
		paintScaled( (Graphics2D) g, x, y, width, height, (g2, sx, sy, w, h, scale) -> {
			int t = getLineThickness( scale );
			if( h <= w ) {
				// horizontal
				int ty = (side == BOTTOM) ? sy + h - t : sy;
				g2.fillRect( sx, ty, w, Math.min( t, Math.max( h, 1 ) ) );
			} else {
				// vertical
				int tx = (side == RIGHT) ? sx + w - t : sx;
				g2.fillRect( tx, sy, Math.min( t, Math.max( w, 1 ) ), h );
			}
		} );
	}

	/**
	 * Fills an area (e.g. the background of a divider); the side is the edge the area is
	 * attached to, where it gets the exact pixel boundary.
	 */
	public static void paintBackground( Graphics g, int x, int y, int width, int height, int side ) {
		paintScaled( (Graphics2D) g, x, y, width, height, (g2, sx, sy, w, h, scale) -> {
			g2.fillRect( sx, sy, w, h );
		} );
	}

	/**
	 * Draws a rectangle border of one (scaled) pixel inside the area.
	 */
	public static void drawBorder( Graphics g, int x, int y, int width, int height ) {
		paintScaled( (Graphics2D) g, x, y, width, height, (g2, sx, sy, w, h, scale) -> {
			int t = getLineThickness( scale );
			g2.fillRect( sx, sy, w, t );
			g2.fillRect( sx, sy + h - t, w, t );
			g2.fillRect( sx, sy + t, t, h - 2 * t );
			g2.fillRect( sx + w - t, sy + t, t, h - 2 * t );
		} );
	}

	/**
	 * Draws a rectangle border of the given line width (in pixels of the graphics) inside the area.
	 */
	public static void drawRect( Graphics g, int x, int y, int width, int height, int lineWidth ) {
		g.fillRect( x, y, width, lineWidth );
		g.fillRect( x, y + height - lineWidth, width, lineWidth );
		g.fillRect( x, y + lineWidth, lineWidth, height - 2 * lineWidth );
		g.fillRect( x + width - lineWidth, y + lineWidth, lineWidth, height - 2 * lineWidth );
	}

	/**
	 * Draws a rounded rectangle border of the given line width inside the area.
	 */
	public static void drawBorder( Graphics g, int x, int y, int width, int height, int lineWidth ) {
		Graphics2D g2 = (Graphics2D) g;
		for( int i = 0; i < lineWidth; i++ )
			g2.drawRoundRect( x + i, y + i, width - 1 - 2 * i, height - 1 - 2 * i, 10, 10 );
	}

	/**
	 * Fills the insets area at the edges of the rectangle.
	 */
	public static void fillInsets( Graphics g, int x, int y, int width, int height, Insets insets ) {
		g.fillRect( x, y, width, insets.top );
		g.fillRect( x, y + height - insets.bottom, width, insets.bottom );
		g.fillRect( x, y + insets.top, insets.left, height - insets.top - insets.bottom );
		g.fillRect( x + width - insets.right, y + insets.top, insets.right, height - insets.top - insets.bottom );
	}
}
