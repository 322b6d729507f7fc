/*
 * Orders TargetInfo entries case-insensitively by name, breaking ties by the path with the name's
 * length cut off its end.
 */
package com.garvodor;

import java.util.Comparator;

/**
 * Compares {@link TargetInfo} by their name, then by the path before the name.
 */
class NameComparator
	implements Comparator
{
	public int compareNames( TargetInfo info1, TargetInfo info2 ) {
		int namesDiff = info1.name.compareToIgnoreCase( info2.name );
		if( namesDiff == 0 ) {
			// Example: name "ok" with path "a.b.ok" compares by the prefix "a.b."; this needs the
			// path to be at least as long as the name.
			namesDiff = info1.path.substring( 0, info1.path.length() - info1.name.length() )
				.compareToIgnoreCase( info2.path.substring( 0, info2.path.length() - info2.name.length() ) );
		}
		return namesDiff;
	}

	@Override
	public int compare( Object o1, Object o2 ) {
		TargetInfo info1 = (TargetInfo) o1;
		TargetInfo info2 = (TargetInfo) o2;
		return compareNames( info1, info2 );
	}
}
