package com.garvodor;

import java.util.Comparator;

/**
 * Sorts by simple class name, then by package part of the fully-qualified name.
 */
class ClassEntryComparator implements Comparator {
	public int compareEntries( ClassInfo2 e1, ClassInfo2 e2 ) {
		int d = e1.simpleName.compareToIgnoreCase( e2.simpleName );
		if( d == 0 ) {
			// The package part is the qualified name minus the simple name, so "a.b.Foo" gives
			// "a.b.". Assumes className ends with simpleName.
			d = e1.className.substring( 0, e1.className.length() - e1.simpleName.length() )
				.compareToIgnoreCase(
					e2.className.substring( 0, e2.className.length() - e2.simpleName.length() ) );
		}
		return d;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareEntries((ClassInfo2) arg0, (ClassInfo2) arg1);
	}
}
