/*
 * Pairs a locale with its display name and text field, and orders entries by display name ignoring
 * case, so sorted arrays come out alphabetical.
 */
package com.garvodor;

import java.util.Locale;

import javax.swing.JTextField;

/**
 * Holds a locale and its text field.
 */
class LocaleFieldEntry implements Comparable {
	Locale locale;
	String displayName;
	JTextField textField;

	public int compareByDisplayName( LocaleFieldEntry v ) {
		return displayName.compareToIgnoreCase( v.displayName );
	}

	@Override
	public int compareTo( Object o ) {
		return compareByDisplayName( (LocaleFieldEntry) o );
	}
}
