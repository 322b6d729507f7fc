/*
 * Pairs a locale and a text field with a name, and sorts by that name ignoring case.
 */
package com.garvodor;

import java.util.Locale;

import javax.swing.JTextField;

class LocalizedName
	implements Comparable
{
	Locale locale;
	String name;
	JTextField textField;

	public int compareByName(LocalizedName other) {
		return name.compareToIgnoreCase(other.name);
	}

	@Override
	public int compareTo(Object o) {
		// Any object that is not a LocalizedName fails the cast.
		return compareByName((LocalizedName)o);
	}
}
