/*
 * Maps pixel positions on the design grid to cells and insertion points, always working on the
 * DesignGridModel from getIdeGrid. cellRectAt turns a point into the bounds of the plain or
 * spanning cell under it. findColumnInSpan and findRowInSpan reject insertion indices that fall
 * inside a component's own span. getCellBoundsInSpan locates the insertion slot between components
 * flowing inside one cell.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Rectangle;

import net.miginfocom.layout.Grid;

class DesignGridLayout
	extends GridBounds
{
	public DesignGridLayout( DesignGridModel target, Dimension minimumSize, Dimension preferredSize ) {
		super( target, minimumSize, preferredSize, false );
	}

	public DesignGridModel getIdeGrid() {
		return (DesignGridModel) super.getGrid();
	}

	GridBounds cellRectAt( int x, int y ) {
		MutablePoint point = super.locate( x, y );
		DesignGridModel grid = getIdeGrid();

		// Positions outside the grid give 1x1 bounds at the located index, which may be negative
		// or past the last column or row.
		if( point.x < 0 || point.y < 0 || point.x >= grid.columnCount || point.y >= grid.rowCount )
			return new GridBounds( point.x, point.y, 1, 1 );

		Grid.IdeCell cell = grid.getCell( point.x, point.y );
		// An empty position may be covered by a spanning cell registered elsewhere. For example, a
		// cell at x=2 with spanX=3 covers columns 2 to 4. Entries with coordinates outside
		// 0..30000 are skipped.
		if( cell == null && grid.spanCells != null ) {
			// search for spanning cells that contain the point
			for( Object value : grid.spanCells.values() ) {
				Grid.IdeCell cell2 = (Grid.IdeCell) value;
				if( cell2.x < 0 || cell2.x > 30000 )
					continue;
				if( cell2.y < 0 || cell2.y > 30000 )
					continue;
				if( point.x < cell2.x || point.x >= (cell2.x + cell2.spanX) )
					continue;
				if( point.y < cell2.y || point.y >= (cell2.y + cell2.spanY) )
					continue;

				cell = grid.getMainCell( cell2 );
				break;
			}
		}

		return (cell != null)
			? new GridBounds( cell.x, cell.y, cell.spanX, cell.spanY )
			: new GridBounds( point.x, point.y, 1, 1 );
	}

	int findColumnInSpan( int column, int ltr, int dcx, int dcWidth ) {
		int newIndex = getIdeGrid().findColumn( column, ltr );
		// Example: dcx=2 and dcWidth=3 give dcxend=4. With column=3, newIndex 2 is kept, while
		// newIndex 3 fails both tests and yields -1, so indices inside the span's interior are
		// rejected. A span of 1 or an index not found is returned unchanged.
		if( dcWidth <= 1 || newIndex < 0 )
			return newIndex;

		int dcxend = dcx + dcWidth - 1;
		return	(dcx <= column && newIndex <= dcx) ||
				(dcxend >= column && newIndex > dcxend)
			? newIndex
			: -1;
	}

	int findRowInSpan( int column, int ltr, int dcy, int dcHeight ) {
		int newIndex = getIdeGrid().findRow( column, ltr );
		if( dcHeight <= 1 || newIndex < 0 )
			return newIndex;

		int dcyend = dcy + dcHeight - 1;
		// Same test for rows; the parameter named column holds the row position.
		return	(dcy <= column && newIndex <= dcy) ||
				(dcyend >= column && newIndex > dcyend)
			? newIndex
			: -1;
	}

	int getCellBoundsInSpan( int x, int y, int cc, int cr, Rectangle bounds ) {
		DesignGridModel grid = getIdeGrid();
		Grid.IdeCell cell = grid.getCell( cc, cr );
		if( cell == null )
			return -1;

		Rectangle cellRect = grid.getCellBounds( cell.x, cell.y, cell.spanX, cell.spanY );
		// If the model has no flow positions, the single component's start and end relative to the
		// cell form one segment.
		if( cell.flowx ) {
			int[] absSizes = grid.getFlowXPositions( cc, cr );
			if( absSizes == null ) {
				assert cell.components.length == 1;
				absSizes = new int[] { cell.components[0].getX() - cellRect.x, 0 };
				absSizes[1] = absSizes[0] + cell.components[0].getWidth();
			}
			SegmentModel segmentedArea = new SegmentModel( 0, absSizes, null,
				!grid.leftToRight );
			int componentIndex = segmentedArea.insertionIndex( x - cellRect.x );
			Rectangle r = segmentedArea.getRect( componentIndex );
			// Keeps the slot at least 1 pixel inside the cell. For example, with a cell width of
			// 100, r.width=10 and r.x=95, the slot is clamped to x=89.
			r.x = Math.max( Math.min( r.x, cellRect.width - r.width - 1 ), 1 );
			bounds.x = cellRect.x + r.x;
			bounds.width = r.width;
			return componentIndex;
		} else {
			int[] absSizes = grid.getFlowYPositions( cc, cr );
			if( absSizes == null ) {
				assert cell.components.length == 1;
				absSizes = new int[] { cell.components[0].getY() - cellRect.y, 0 };
				absSizes[1] = absSizes[0] + cell.components[0].getHeight();
			}
			SegmentModel segmentedArea = new SegmentModel( 0, absSizes, null,
				!grid.topToBottom );
			int componentIndex = segmentedArea.insertionIndex( y - cellRect.y );
			Rectangle r = segmentedArea.getRect( componentIndex );
			// SegmentModel measures along x, so its offset and extent are copied into y and height
			// for the vertical flow.
			r.y = r.x;
			r.height = r.width;
			r.y = Math.max( Math.min( r.y, cellRect.height - r.height - 1 ), 1 );
			bounds.y = cellRect.y + r.y;
			bounds.height = r.height;
			return componentIndex;
		}
	}

	@Override
	public GridModel getGrid() {
		return getIdeGrid();
	}
}
