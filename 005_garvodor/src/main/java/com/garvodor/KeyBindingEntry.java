/*
 * Holds one row of the key binding table. Ordering compares action keys ignoring case, so
 * Arrays.sort yields alphabetical rows.
 */
package com.garvodor;

class KeyBindingEntry
	implements Comparable
{
	String keyStrokes;
	String actionKey;
	String actionClassName;

	public KeyBindingEntry(){
	}

	public int compareByKey( KeyBindingEntry kbe ) {
		return actionKey.compareToIgnoreCase( kbe.actionKey );
	}

	@Override
	public int compareTo( Object o ) {
		return compareByKey( (KeyBindingEntry) o );
	}
}
