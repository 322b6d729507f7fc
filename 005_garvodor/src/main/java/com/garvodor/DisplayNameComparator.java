package com.garvodor;

import java.util.Comparator;

/**
 * A comparator that compares the display names of
 * {@link DisplayNameCellRenderer}, ignoring case.
 */
final class DisplayNameComparator
	implements Comparator<Object>
{
	/**
	 * Case-insensitive, on the rendered text. Files therefore sort by name first, then by parent
	 * folder.
	 */
	public int compare( Object o1, Object o2 ) {
		String s1 = DisplayNameCellRenderer.displayName( o1 );
		String s2 = DisplayNameCellRenderer.displayName( o2 );
		return s1.compareToIgnoreCase( s2 );
	}
}
