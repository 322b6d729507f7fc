/*
 * Sorts ClassInfo items by simple name, ignoring case; ties are broken by the package part of the
 * full name, also ignoring case.
 */
package com.garvodor;

import java.util.Comparator;

class ClassNameComparator
	implements Comparator
{
	public int compareItems( ClassInfo first, ClassInfo second ) {
		int rv = first.simpleName.compareToIgnoreCase( second.simpleName );
		// For "a.Foo" and "b.Foo", the prefixes "a." and "b." are compared.
		if( rv == 0 )
			rv = first.className.substring( 0, first.className.length() - first.simpleName.length() )
				.compareToIgnoreCase( second.className.substring( 0, second.className.length() - second.simpleName.length() ) );
		return rv;
	}

	@Override
	public int compare( Object o1, Object o2 ) {
		return compareItems( (ClassInfo) o1, (ClassInfo) o2 );
	}

}
