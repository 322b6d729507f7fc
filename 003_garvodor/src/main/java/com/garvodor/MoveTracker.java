package com.garvodor;

import java.awt.Graphics;
import java.awt.Point;

/**
 * The drag feedback of a layout that places its components in a single row or column (see
 * {@link AbstractSequenceHandler}): the outline of each component's slot, taken from the start/end
 * edge pairs of the layout's grid (one pair per component along the layout axis, one pair across
 * it).
 */
class MoveTracker
	extends Figure
{
	private CellGrid grid;

	MoveTracker( Point offset, CellGrid grid ) {
		update( offset, grid );
	}

	void update( Point offset, CellGrid grid ) {
		this.grid = grid;
		setBounds( offset.x, offset.y, max( grid.getColumnGaps() ) + 1, max( grid.getRowGaps() ) + 1 );
	}

	@Override
	public void paint( Graphics g ) {
		g.setColor( getForeground() );
		int[] columns = grid.getColumnGaps();
		int[] rows = grid.getRowGaps();
		for( int c = 0; c + 1 < columns.length; c += 2 ) {
			for( int r = 0; r + 1 < rows.length; r += 2 )
				BorderPainter.drawBorder( g, columns[c], rows[r], columns[c + 1] - columns[c], rows[r + 1] - rows[r] );
		}
	}

	private static int max( int[] edges ) {
		int max = 0;
		for( int edge : edges )
			max = Math.max( max, edge );
		return max;
	}
}
