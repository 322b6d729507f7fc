package com.garvodor;

import java.util.ArrayList;

abstract class TrackedEntry {

	/**
	 * Holds null, a single param, or an ArrayList of distinct params once a second one is added.
	 */
	Object value;

	TrackedEntry( Object param ) {
		value = param;
	}

	void addValue( Object param ) {
		// This is an identity check, so an equal but distinct object starts a list.
		if( value == param )
			return;

		if( value instanceof ArrayList ) {
			ArrayList<Object> array = (ArrayList<Object>) value;
			if( !array.contains( param ) )
				array.add( param );
		}
		else {
			ArrayList<Object> array = new ArrayList<Object>();
			if( value != null )
				array.add( value );
			array.add( param );

			value = array;
		}
	}

	void removeValue( Object param ) {
		if( value instanceof ArrayList ) {
			ArrayList<Object> array = (ArrayList<Object>) value;
			array.remove( param );
			// An emptied list becomes null, so hasValue turns false and the owner drops the entry.
			// A list left with one element stays a list.
			if( array.isEmpty() )
				value = null;
		}
		else if( value == param )
			value = null;
	}

	boolean hasValue() {
		return value != null;
	}

	/**
	 * Checks the entry for changes and appends operation/entry pairs to the given list.
	 * Returns {@code false} if the entry should no longer be watched.
	 */
	abstract boolean update( ChangeScheduler owner, FileEntry fe, ArrayList<Object> changes );
}
