package com.garvodor;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Computes position of cell boundary lines and locates an x/y position in the grid.
 */
public class GridBounds
{
	/**
	 * Gap margin in unscaled pixels. It is scaled and then capped at the gap's own width or
	 * height.
	 */
	private static final int MARGIN = 6;

	final CellGrid grid;
	final boolean horizontal;

	private final AxisMapper horizontalMapper;
	private final AxisMapper verticalMapper;

	/**
	 * Create a set of cell boundary lines for the specified grid
	 */
	public GridBounds( CellGrid grid, Dimension cellSize, Dimension insets, boolean horizontal ) {
		this.grid = grid;
		this.horizontal = horizontal;

		horizontalMapper = new AxisMapper( this, true, cellSize.width, insets.width );
		verticalMapper = new AxisMapper( this, false, cellSize.height, insets.height );
	}

	public CellGrid getGrid() {
		return grid;
	}

	/**
	 * Return the position of the grid cell that contains the specified (x,y) position.
	 *
	 * @param x the x position in pixels
	 * @param y the y position in pixels
	 * @return the grid cell position
	 */
	public MutablePoint locate( int x, int y ) {
		// The grid supplies the base cell, and each axis mapper may then shift that index using
		// the exact pixel position.
		MutablePoint gridPos = grid.getCellAt( x, y, true );
		gridPos.x = horizontalMapper.adjustIndex( gridPos.x, x );
		gridPos.y = verticalMapper.adjustIndex( gridPos.y, y );
		return gridPos;
	}

	/**
	 * Returns the bounds of the specified grid cell positions.
	 *
	 * @param gridCellX0 the left grid cell number where your cell should start
	 * @param gridCellY0 the top grid cell number where your cell should start
	 * @param cellSpanX the number of horizontal grid cells to span
	 * @param cellSpanY the number of vertical grid cells to span
	 * @return the bounds of the specified grid cell
	 */
	public Rectangle computeBounds( int gridCellX0, int gridCellY0, int cellSpanX, int cellSpanY ) {
		Rectangle bounds = new Rectangle();
		// The end cell is inclusive: start 2 with span 3 covers cells 2 to 4.
		int gridCellX1 = gridCellX0 + cellSpanX - 1;
		int gridCellY1 = gridCellY0 + cellSpanY - 1;

		// For right-to-left or bottom-to-top grids, the leading edge comes from the far cell of
		// the span.
		bounds.x = horizontalMapper.getPosition( (grid.leftToRight) ? gridCellX0 : gridCellX1, true );
		bounds.y = verticalMapper.getPosition( (grid.topToBottom) ? gridCellY0 : gridCellY1, true );

		int x1 = horizontalMapper.getPosition( (grid.leftToRight) ? gridCellX1 : gridCellX0, false );
		int y1 = verticalMapper.getPosition( (grid.topToBottom) ? gridCellY1 : gridCellY0, false );

		// The +1 counts both edge pixels: x 10 to 19 gives width 10.
		bounds.width = x1 - bounds.x + 1;
		bounds.height = y1 - bounds.y + 1;

		return bounds;
	}

	/**
	 * Returns the bounds of the specified grid cell positions including space
	 * for grid gaps starting before the specified cellX0 or cellY0 cells.
	 *
	 * @param cellX0 the left grid cell number where your cell should start
	 * @param cellY0 the top grid cell number where your cell should start
	 * @param cellSpanX the number of horizontal grid cells to span
	 * @param cellSpanY the number of vertical grid cells to span
	 * @param hBeforeGapIndex the index of the grid line before that horizontal space should be added
	 * @param vBeforeGapIndex the index of the grid line before that vertical space should be added
	 * @param hGapBoxCount the number of horizontal grid gap boxes
	 * @param vGapBoxCount the number of vertical grid gap boxes
	 * @return the bounds of the specified grid cell
	 */
	public Rectangle computeBoundsWithGaps( int cellX0, int cellY0, int cellSpanX, int cellSpanY, int hBeforeGapIndex, int vBeforeGapIndex, int hGapBoxCount, int vGapBoxCount ) {
		// adjust grid cell positions according to grid gaps
		int boundsX0 = cellX0;
		int boundsY0 = cellY0;
		// Cells after the gap index move back by the gap box count. With gap index 2 and 2 gap
		// boxes, cell 5 becomes 3. A negative index disables the shift.
		if( hBeforeGapIndex >= 0 && cellX0 > hBeforeGapIndex)
			boundsX0 -= hGapBoxCount;
		if( vBeforeGapIndex >= 0 && cellY0 > vBeforeGapIndex)
			boundsY0 -= vGapBoxCount;

		// compute bounds
		Rectangle bounds = computeBounds( boundsX0, boundsY0, cellSpanX, cellSpanY );

		// increase size with margin if cell over a grid gap
		if( hBeforeGapIndex >= 0 && (cellX0 == hBeforeGapIndex || cellX0 == hBeforeGapIndex + hGapBoxCount - 1) ) {
			// When isColumnGap reports true, the index is negated before it is passed to
			// getColumnGapBounds.
			if( grid.isColumnGap( hBeforeGapIndex ) )
				hBeforeGapIndex = -hBeforeGapIndex;

			Rectangle gapBounds = grid.getColumnGapBounds( hBeforeGapIndex );
			int margin = Math.min( gapBounds.width, UIScaler.scale2( MARGIN ) );
			bounds.x = gapBounds.x - margin;
			bounds.width = gapBounds.width + margin * 2;
		}
		if( vBeforeGapIndex >= 0 && (cellY0 == vBeforeGapIndex || cellY0 == vBeforeGapIndex + vGapBoxCount - 1) ) {
			if( grid.isRowGap( vBeforeGapIndex ) )
				vBeforeGapIndex = -vBeforeGapIndex;

			Rectangle gapBounds = grid.getRowGapBounds( vBeforeGapIndex );
			int margin = Math.min( gapBounds.height, UIScaler.scale2( MARGIN ) );
			bounds.y = gapBounds.y - margin;
			bounds.height = gapBounds.height + margin * 2;
		}

		// shrink bounds slightly
		bounds.grow( -1, -1 );

		return bounds;
	}
}
