/*
 * Paints a grid outline over a container, sized to the container and drawn from a set of cell
 * rectangles. update swaps in new rectangles and resizes the figure, and paint draws them in the
 * foreground colour.
 */
package com.garvodor;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

class CellGridFeedback
	extends Figure
{
	private Rectangle[] rectangles;

	public CellGridFeedback( Point offset, ContainerNode container, Rectangle[] rect ) {
		update( offset, container, rect );
	}

	public void update( Point offset, ContainerNode container, Rectangle[] rect ) {
		this.rectangles = rect;
		setBounds( offset.x, offset.y, container.getWidth(), container.getHeight() );
	}

	@Override
	public void paint( Graphics g ) {
		g.setColor( getForeground() );
		drawGrid( g, rectangles );
	}

	/**
	 * Needs at least five rectangles: entry 0 gives the inner left and top edges, entry 1 the
	 * outer x, y and width, entry 2 the inner bottom edge, and entry 4 the inner right edge.
	 * Entries 0 to 2 also add up to the outer height.
	 */
	static void drawGrid( Graphics g, Rectangle[] rectangles ) {
		Rectangle middle = rectangles[0];
		Rectangle topRow = rectangles[1];
		Rectangle bottomRow = rectangles[2];
		Rectangle middleRight = rectangles[4];

		int x = topRow.x;
		int y = topRow.y;
		int w = topRow.width;
		int h = topRow.height + middle.height + bottomRow.height;

		int left = middle.x;
		int right = middleRight.x;
		int top = middle.y;
		int bottom = bottomRow.y;

		// draw border
		BorderPainter.drawBorder( g, x, y, w, h );

		// An inner line is drawn only where it doesn't lie on the outer border.
		if( top != y )
			g.drawLine( x, top, x + w, top );
		if( bottom != y + h )
			g.drawLine( x, bottom, x + w, bottom );
		if( left != x )
			g.drawLine( left, top, left, bottom );
		if( right != x + w )
			g.drawLine( right, top, right, bottom );
	}
}
