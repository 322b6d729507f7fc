/*
 * Linear searches over a list of LabeledValue entries, matching either the label or the value and
 * returning the first match.
 */
package com.garvodor;

import javax.swing.ListModel;

/**
 * Utility methods for ListModel.
 */
public class ListModelUtils {

	/** find by name */
	public static int indexOfName( ListModel<LabeledValue> model, String name ) {
		return indexOf( model, name, null );
	}

	/** find by value */
	public static int indexOfValue( ListModel<LabeledValue> model, Object value ) {
		return indexOf( model, null, value );
	}

	/**
	 * Null disables a criterion; with both null nothing matches and -1 is returned. The search
	 * key's equals is used, so entries with a null label or value never match.
	 */
	private static int indexOf( ListModel<LabeledValue> model, String name, Object value ) {
		int size = model.getSize();
		for( int i = 0; i < size; i++ ) {
			LabeledValue elem = model.getElementAt( i );
			if( name != null && name.equals( elem.label ) ||
				value != null && value.equals( elem.value ) )
			  return i;
		}
		return -1;
	}

	/** find by name */
	public static LabeledValue findByName( ListModel<LabeledValue> model, String name ) {
		int index = indexOf( model, name, null );
		return (index >= 0) ? model.getElementAt( index ) : null;
	}

	/** find by value */
	public static LabeledValue findByValue( ListModel<LabeledValue> model, Object value ) {
		int index = indexOf( model, null, value );
		return (index >= 0) ? model.getElementAt( index ) : null;
	}
}
