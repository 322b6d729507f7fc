/*
 * Orders LayoutCells by the start coordinate of their bounds along a single dimension.
 */
package com.garvodor;

import java.util.Comparator;

class ColumnComparator
	implements Comparator
{
	final LayoutModel owner;

	ColumnComparator( LayoutModel owner ) {
		this.owner = owner;
	}

	public int compareByColumn( LayoutCell c1, LayoutCell c2 ) {
		// The dimension is 1 when c1 is its container's cell 1, else 0; the result is negative
		// when c1 starts first.
		int dimension = c1.getContainer().getCell( 1 ) == c1 ? 1 : 0;

		Bounds b1 = c1.getBounds();
		Bounds b2 = c2.getBounds();

		return b1.bounds[dimension][0] - b2.bounds[dimension][0];
	}

	/** @noinspection RedundantCast*/
	@Override
	public int compare( Object o1, Object o2 ) {
		return compareByColumn( (LayoutCell) o1, (LayoutCell) o2 );
	}
}
