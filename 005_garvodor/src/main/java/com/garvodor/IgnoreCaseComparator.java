/*
 * Orders objects as Strings, normalized by StringUtils and then compared ignoring case; non-String
 * arguments fail the cast.
 */
package com.garvodor;

import java.util.Comparator;

final class IgnoreCaseComparator
	implements Comparator
{
	public int compareNames( String name1, String name2 ) {
		return StringUtils.normalize( name1 ).compareToIgnoreCase( StringUtils.normalize( name2 ) );
	}

	@Override
	public int compare( Object o1, Object o2 ) {
		return compareNames( (String) o1, (String) o2 );
	}
}
