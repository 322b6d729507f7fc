package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Map;

import net.miginfocom.layout.Grid.IdeCell;

/**
 * Paints the lines of the layout grid, the gap lines
 * and a border around the layout grid area.
 */
class LayoutGridPainter
	extends GridLinesComponent
{
	private DesignGridModel gridContainer;
	private Color gridLineColor;
	private Color gapLineColor;
	private Insets insets;

	public LayoutGridPainter( Point origin, DesignGridModel gridContainer ) {
		super( origin, gridContainer );
	}

	@Override
	public void setLayoutGrid( Point origin, CellGrid container ) {
		super.setLayoutGrid( origin, container );

		gridContainer = (DesignGridModel) container;

		// The component grows by the border insets on every side, so the border painted outside
		// the grid area is not clipped. For example, left and right insets of 3 widen it by 6.
		insets = gridContainer.getBorderInsets();
		if( insets != null ) {
			setBounds( getX() - insets.left, getY() - insets.top,
					getWidth() + insets.left + insets.right,
					getHeight() + insets.top + insets.bottom);
		}
	}

	@Override
	public void setForeground( Color fg ) {
		super.setForeground( fg );

		// reset derived color - will be recomputed in paint()
		gridLineColor = null;
	}

	@Override
	public void paint( Graphics g ) {
		// Grid and gap lines use grid coordinates, so shift past the insets while painting them.
		if( insets != null )
			g.translate( insets.left, insets.top );

		super.paint( g );

		paintGapLines( g, true, gridContainer.verticalGapLines );
		paintGapLines( g, false, gridContainer.horizontalGapLines );

		// Undo the shift before the border, which is drawn from 0,0 of the enlarged component.
		if( insets != null )
			g.translate( -insets.left, -insets.top );

		paintGridBorder( g );
	}

	/**
	 * Paint vertical or horizontal gap lines.
	 */
	private void paintGapLines( Graphics g, boolean vertical, Map<Integer, int[]> gaps ) {
		// check whether there are any gap lines
		if( gaps == null )
			return;

		// get gap line color
		if( gridLineColor == null ) {
			// The color is cached and derived again only after setForeground clears it.
			ColorAdjuster ca = new ColorAdjuster( getBaseColor() );
			gridLineColor = ca.lighten( 5f );
		}
		g.setColor( gridLineColor );

		// for each cell that has gap lines ...
		for( Map.Entry<Integer, int[]> e : gaps.entrySet() ) {
			int cellIndex = e.getKey();
			// The key holds the column in the low 16 bits and the row in the upper bits. For
			// example, 0x00030002 is column 2, row 3.
			int cellX = cellIndex & 0xffff;
			int cellY = cellIndex >> 16;
			int[] gapLines = e.getValue();

			// cell bounds
			IntSize cellSize = gridContainer.getCellSize( cellX, cellY );
			Rectangle cellBounds = gridContainer.getCellBounds( cellX, cellY, cellSize.width, cellSize.height );

			int x1 = cellBounds.x - gridContainer.getX();
			int y1 = cellBounds.y - gridContainer.getY();
			int x2 = x1 + cellBounds.width - 1;
			int y2 = y1 + cellBounds.height - 1;

			// paint vertical (or horizontal) lines
			int lengt = vertical ? cellBounds.width : cellBounds.height;
			// The first and last entries are never drawn. An entry is drawn only if it lies
			// strictly inside the cell and differs from the entry before it.
			for( int i = 1; i < gapLines.length - 1; i++ ) {
				int xy = gapLines[i];
				if( xy <= 0 || xy >= lengt ||
					// ignore gap lines that are next to another gap line
				    xy == gapLines[i - 1] )
				  continue;

				// Lines stop one pixel short of both cell edges.
				if( vertical )
					g.drawLine( x1 + xy, y1 + 1, x1 + xy, y2 - 1 );
				else
					g.drawLine( x1 + 1, y1 + xy, x2 - 1, y1 + xy );
			}
		}
	}

	/**
	 * Paint border around layout grid area.
	 */
	private void paintGridBorder( Graphics g ) {
		// safety
		if( insets == null )
			return;

		// get border line color
		if( gapLineColor == null ) {
			ColorAdjuster ca = new ColorAdjuster( getBaseColor() );
			gapLineColor = ca.darken( 10f );
		}
		g.setColor( gapLineColor );

		// paint border
		int x1 = 0;
		int y1 = 0;
		int x2 = x1 + gridContainer.getTotalWidth() - 1;
		int y2 = y1 + gridContainer.getTotalHeight() - 1;
		BorderPainter.drawBorder( g, x1, y1, x2-x1, y2-y1 );

		// paint lines for cells that are outside of the regular grid range
		for( IdeCell cell : gridContainer.cells.values() ) {
			// Only cells whose x or y falls outside 0..30000 get a separator line.
			if( cell.x >= 0 && cell.x <= 30000 &&
				cell.y >= 0 && cell.y <= 30000 )
			  continue;

			if( cell.spanY == 1 ) {
				// paint horizontal line
				int rowHeight = gridContainer.getRowHeight( cell.y );
				// Rows of exactly this height draw no line and leave y1 and y2 as they are.
				if( rowHeight == 2097051 )
					continue;

				// y1 and y2 accumulate, so successive lines step inward from the top or bottom
				// edge. Which edge is used depends on the sign of cell.y and on rowsReversed.
				if( (cell.y < 0) == gridContainer.rowsReversed ) {
					y1 += rowHeight;
					g.drawLine( x1, y1, x2, y1 );
				} else {
					y2 -= rowHeight;
					g.drawLine( x1, y2, x2, y2 );
				}
			} else if( cell.spanX == 1 ) {
				// paint vertical line
				int columnWidth = gridContainer.getColumnWidth( cell.x );
				if( columnWidth == 2097051 )
					continue;

				if( (cell.x < 0) == gridContainer.columnsReversed ) {
					x1 += columnWidth;
					g.drawLine( x1, y1, x1, y2 );
				} else {
					x2 -= columnWidth;
					g.drawLine( x2, y1, x2, y2 );
				}
			}
		}
	}
}
