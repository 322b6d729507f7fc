package com.garvodor;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Handles the geometric conversion between pixel coordinates and grid
 * indices for a grid-based form layout.
 *
 * <p>This class provides mappings between screen (pixel) coordinates and
 * logical grid cell positions, also outside of the grid. It accounts for:
 * <ul>
 *   <li>Grid size and cell dimensions</li>
 *   <li>Gap sizes between cells</li>
 *   <li>Reversed line indices</li>
 * </ul>
 */
public class GridGeometry {

	private static final int HANDLE_SIZE = 6;

	final CellGrid grid;
	final boolean flipped;
	private final GridAxis2 horizontal;
	private final GridAxis2 vertical;

	public GridGeometry(CellGrid grid, Dimension cellSize,
						Dimension gapSize, boolean flipped) {
		this.grid = grid;
		this.flipped = flipped;
		// Each axis gets its own cell size and gap. Together these set the spacing of virtual
		// lines outside the grid.
		this.horizontal = new GridAxis2(this, true, cellSize.width, gapSize.width);
		this.vertical = new GridAxis2(this, false, cellSize.height, gapSize.height);
	}

	public CellGrid getGrid() {
		return grid;
	}

	public GridPoint locatePoint(int x, int y) {
		// getGridPoint supplies the initial indices. Each axis then replaces indices that fall
		// outside the grid based on the pixel position.
		GridPoint p = grid.cellAt(x, y, true);
		p.x = horizontal.locateLine(p.x, x);
		p.y = vertical.locateLine(p.y, y);
		return p;
	}

	public Rectangle getCellBounds(int colIndex, int rowIndex,
									int colSpan, int rowSpan) {
		Rectangle r = new Rectangle();

		int colIndex2 = colIndex + colSpan - 1;
		int rowIndex2 = rowIndex + rowSpan - 1;

		// On a reversed axis, the last index of a span lies at the left or top. For example,
		// colIndex 2 with span 3 right-to-left takes its left edge from column 4 and its right
		// edge from column 2.
		int l = grid.leftToRight ? colIndex  : colIndex2;
		int r2 = grid.leftToRight ? colIndex2 : colIndex;
		int t = grid.topToBottom ? rowIndex  : rowIndex2;
		int b = grid.topToBottom ? rowIndex2 : rowIndex;

		r.x = horizontal.getCoordinate(l, true);
		r.y = vertical.getCoordinate(t, true);
		int right = horizontal.getCoordinate(r2, false);
		int bottom = vertical.getCoordinate(b, false);
		// right and bottom are inclusive pixel coordinates, hence the +1.
		r.width = right - r.x + 1;
		r.height = bottom - r.y + 1;

		return r;
	}

	public Rectangle getSelectionBounds(int colIndex, int rowIndex, int colSpan, int rowSpan, int selectedColIndex,
		int selectedRowIndex, int selectedColSpan, int selectedRowSpan) {
		// cell bounds, shifted back over the selected lines that precede the cell
		Rectangle r = getCellBounds( selectedColIndex >= 0 && colIndex > selectedColIndex
			? colIndex - selectedColSpan
			: colIndex, selectedRowIndex >= 0 && rowIndex > selectedRowIndex ? rowIndex - selectedRowSpan : rowIndex,
			colSpan, rowSpan );

		// A cell at either edge of the selected columns is widened to that selection's column
		// rectangle. It is extended on both sides by the column width or 6 scaled px, whichever is
		// smaller.
		if ( selectedColIndex >= 0 && ( colIndex == selectedColIndex || colIndex == selectedColIndex + selectedColSpan - 1 ) ) {
			int selectionColIndex = selectedColIndex;
			if ( grid.isColumnGrowable( selectedColIndex ) ) {
				// A flagged column is passed negated to getColumnRectangle.
				selectionColIndex = -selectedColIndex;
			}

			Rectangle r2 = grid.columnHandleBounds( selectionColIndex );
			int delta = Math.min( r2.width, UIScaler.scale( 6 ));
			r.x = r2.x - delta;
			r.width = r2.width + delta * 2;
		}

		if ( selectedRowIndex >= 0 && ( rowIndex == selectedRowIndex || rowIndex == selectedRowIndex + selectedRowSpan - 1 ) ) {
			int selectionRowIndex = selectedRowIndex;
			if ( grid.isRowGrowable( selectedRowIndex ) ) {
				selectionRowIndex = -selectedRowIndex;
			}

			Rectangle r2 = grid.rowHandleBounds( selectionRowIndex );
			int delta = Math.min( r2.height, UIScaler.scale( 6 ));
			r.y = r2.y - delta;
			r.height = r2.height + delta * 2;
		}

		// The result is shrunk by one pixel on every side.
		r.grow( -1, -1 );
		return r;
	}
}
