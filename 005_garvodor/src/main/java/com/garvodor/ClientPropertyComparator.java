/*
 * Orders client properties by key, ignoring case. For equal keys it compares the component classes
 * joined with ", ", also ignoring case.
 */
package com.garvodor;

import java.util.Comparator;

class ClientPropertyComparator
	implements Comparator
{
	final ClientPropertyTableModel table;

	ClientPropertyComparator( ClientPropertyTableModel table ) {
		this.table = table;
	}

	public int compareProperties( ClientProperty prop1, ClientProperty prop2 ) {
		int cmp = prop1.key.compareToIgnoreCase( prop2.key );
		if( cmp != 0 )
			return cmp;

		// When keys are equal, a property without component classes sorts before one that has
		// them.
		if( prop1.componentClasses == null )
			return -1;
		if( prop2.componentClasses == null )
			return 1;

		String cc1 = StringUtils.join( prop1.componentClasses, ", " );
		String cc2 = StringUtils.join( prop2.componentClasses, ", " );
		return cc1.compareToIgnoreCase( cc2 );
	}

	@Override
	public int compare( Object o1, Object o2 ) {
		return compareProperties( (ClientProperty) o1, (ClientProperty) o2 );
	}
}
