/*
 * Outlines each cell of a row layout while a drop is in progress. update replaces the cells and
 * resizes the figure, so both need a non-empty array.
 */
package com.garvodor;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class InsertionFeedback
	extends Figure
{
	final AbstractRowDropHandler owner;
	private Rectangle[] cells;

	public InsertionFeedback( AbstractRowDropHandler owner, Point offset, Rectangle[] rectangles ) {
		this.owner = owner;
		update( offset, rectangles );
	}

	public void update( Point offset, Rectangle[] rectangles ) {
		this.cells = rectangles;

		int width = 0;
		for( Rectangle r : rectangles )
			width = Math.max( width, r.x + r.width );

		// The height comes from the last cell, which computeCellBounds puts in the bottom row.
		int height = cells[cells.length - 1].y + cells[cells.length - 1].height;
		// The extra pixel keeps the right and bottom border lines inside the bounds.
		setBounds( offset.x, offset.y, width + 1, height + 1 );
	}

	@Override
	public void paint( Graphics g ) {
		g.setColor( getForeground() );
		for( Rectangle r : cells )
			BorderPainter.drawBorder( g, r.x, r.y, r.width, r.height );
	}
}
