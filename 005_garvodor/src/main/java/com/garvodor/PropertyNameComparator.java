package com.garvodor;

import java.util.Comparator;

final class PropertyNameComparator
	implements Comparator
{
	/**
	 * Ignores case, so "background" sorts before "Font".
	 */
	public int compareNames( PropertyInfo pi1, PropertyInfo pi2 ) {
		return pi1.getName().compareToIgnoreCase( pi2.getName() );
	}

	@Override
	public int compare( Object o1, Object o2 ) {
		// Anything other than PropertyInfo fails the cast.
		return compareNames( (PropertyInfo)o1, (PropertyInfo)o2 );
	}
}
