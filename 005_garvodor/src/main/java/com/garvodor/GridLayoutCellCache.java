/*
 * Lays out a container with the standard GridLayout algorithm and, on request, computes the pixel
 * edges of its rows and columns as a CellGrid for the designer. layoutContainer drops the cached
 * grid before every layout pass and sends any layout failure to the designer's error reporting
 * instead of letting it propagate. computeCellGrid rebuilds the grid only when the cache is empty,
 * so repeated queries between layouts reuse one result.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.Insets;

/**
 * GridLayout that saves the computation of cell columns and rows.
 */
class GridLayoutCellCache
	extends GridLayoutBase
{
	final GridLayoutSupport owner;

	GridLayoutCellCache( GridLayoutSupport owner,
		int rows, int columns, int hgap, int vgap )
	{
		super( rows, columns, hgap, vgap );

		this.owner = owner;
	}

	@Override
	public void layoutContainer( Container target )
	{
		// Clearing first means the next computeCellGrid call sees the new container size and
		// component count.
		cachedGrid = null;

		try {
			super.layoutContainer( target );
		} catch( Throwable ex ) {
			owner.getDesigner().getDesigner().reportError( owner.getContainer().getName(), "layoutContainer", ex );
		}
	}

	private CellGrid cachedGrid;

	CellGrid computeCellGrid() {
		if( cachedGrid != null )
			return cachedGrid;

		Container container = owner.getSwingContainer();
		Insets insets = LookAndFeelManager.getInsetsFor( container,
			owner.getDesigner().getDesigner().getLookAndFeel() );
		int ncomponents = container.getComponentCount();
		int nrows = getRows();
		int ncols = getColumns();
		int hgap = getHgap();
		int vgap = getVgap();

		// Same rule as GridLayout, where a nonzero row count wins: for example, 7 components in 3
		// rows give (7 + 3 - 1) / 3 = 3 columns.
		if( ncomponents > 0 ) {
			if( nrows > 0 )
				ncols = (ncomponents + nrows - 1) / nrows;
			else
				nrows = (ncomponents + ncols - 1) / ncols;
		} else {
			if( nrows == 0 ) nrows = 1;
			if( ncols == 0 ) ncols = 1;
		}

		// Each column has a start edge and an end edge, so the gap between two columns is the span
		// from one column's end to the next column's start.
		int[] vlocations = new int[Math.max( ncols * 2, 1 )];
		int[] hlocations = new int[Math.max( nrows * 2, 1 )];

		int w = container.getWidth()  - (insets.left + insets.right);
		int h = container.getHeight() - (insets.top + insets.bottom);

		int loc, wd, hd;
		wd = (w - (hgap * (ncols - 1))) / ncols;
		hd = (h - (vgap * (nrows - 1))) / nrows;

		loc = insets.top;
		hlocations[0] = loc;
		for( int i = 1, j = 1; i <= nrows;   i++ ) {
			loc += hd;
			hlocations[j++] = loc;

			if( j < hlocations.length ) {
				loc += vgap;
				hlocations[j++] = loc;
			}
		}

		loc = insets.left;
		boolean leftToRight = container.getComponentOrientation().isLeftToRight();
		// In right-to-left order, the pixels left over from the integer division go on the left,
		// so the cells sit flush against the right inset.
		if( !leftToRight )
			loc += w - wd * ncols - hgap * (ncols - 1);
		vlocations[0] = loc;
		for( int i = 1, j = 1; i <= ncols;   i++ ) {
			loc += wd;
			vlocations[j++] = loc;

			if( j < vlocations.length ) {
				loc += hgap;
				vlocations[j++] = loc;
			}
		}

		cachedGrid = new CellGrid( 0, vlocations, hlocations,
			null, null, leftToRight, true );
		return cachedGrid;
	}
}
