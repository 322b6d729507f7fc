package com.garvodor;

import java.util.Locale;

import javax.swing.JTextField;

/**
 * Holds a locale and its value text field in the new string dialog.
 */
class LocaleEntry
	implements
		Comparable
{
	Locale locale;
	String displayName;
	JTextField textField;

	/**
	 * Case-insensitive order by displayName, which must be non-null on both entries.
	 */
	public int compareByName( LocaleEntry o ) {
		return displayName.compareToIgnoreCase( o.displayName );
	}

	@Override
	public int compareTo( Object o ) {
		return compareByName( (LocaleEntry) o );
	}
}
