/*
 * An overlay sized to cover rectangles placed relative to origin, painting each one's border in
 * the backdrop color.
 */
package com.garvodor;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Overlay that draws the borders of rectangles.
 */
public class RectanglesOverlay
	extends Backdrop
{
	private Rectangle[] rectangles;

	public RectanglesOverlay( Point origin, Rectangle[] rectangles ) {
		setRectangles( origin, rectangles );
	}

	public void setRectangles( Point origin, Rectangle[] rectangles ) {
		this.rectangles = rectangles;

		// compute extent
		int maxX = 0;
		for( Rectangle r : rectangles )
			maxX = Math.max( maxX, r.x + r.width );
		// The width scans every rectangle, but the height comes from the last one only. An empty
		// array fails here, and the +1 lets a 10x5 rectangle at 0,0 fit in 11x6 bounds.
		int maxY = rectangles[rectangles.length - 1].y + rectangles[rectangles.length - 1].height;

		// determine overlay bounds
		setBounds( origin.x, origin.y, maxX + 1, maxY + 1 );
	}

	@Override
	public void paint( Graphics g ) {
		g.setColor( getBackdropColor() );

		for( Rectangle r : rectangles )
			BorderPainter.drawBorder( g, r.x, r.y, r.width, r.height );
	}
}
