package com.garvodor;

import java.util.Comparator;

//---- class ColumnOrderComparator ----------------------------------------

class ColumnOrderComparator
	implements Comparator
{
	final GroupLayoutEditor owner;

	ColumnOrderComparator( GroupLayoutEditor owner ) {
		this.owner = owner;
	}

	/**
	 * Compares leading coordinates on one axis; a negative result means n1 starts before n2.
	 */
	public int compareColumns( GroupNode n1, GroupNode n2 ) {
		// use the bounds of the axis for which n1 is the root group
		int d = n1.getGroupLayout().getRootGroup( 1 ) == n1 ? 1 : 0;
		AxisBounds b1 = n1.getAxisBounds();
		AxisBounds b2 = n2.getAxisBounds();
		return b1.bounds[d][0] - b2.bounds[d][0];
	}

	@Override
	public int compare( Object o1, Object o2 ) {
		// Arguments that are not GroupNode throw ClassCastException.
		return compareColumns( (GroupNode) o1, (GroupNode) o2 );
	}
}
