/*
 * Maps spec keys to column and row specs and back, so callers can go from a key to a spec and from
 * a spec object to its key. Forward maps are plain HashMaps keyed by name, while the reverse maps
 * are WeakHashMaps that hold their spec keys weakly.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.RowSpec;

import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * Fast lookup of {@link com.jgoodies.forms.layout.ColumnSpec}s and {@link com.jgoodies.forms.layout.RowSpec}s.
 */
class SpecLookup
{
	private final HashMap<String, ColumnSpec> columnsByName;
	private final HashMap<String, RowSpec> rowsByName;
	private final WeakHashMap<ColumnSpec, String> nameByColumn;
	private final WeakHashMap<RowSpec, String> nameByRow;

	SpecLookup() {
		columnsByName = new HashMap<String, ColumnSpec>();
		rowsByName = new HashMap<String, RowSpec>();
		nameByColumn = new WeakHashMap<ColumnSpec, String>();
		nameByRow = new WeakHashMap<RowSpec, String>();
	}

	ColumnSpec getColumnSpec( String key ) {
		return columnsByName.get( key );
	}

	RowSpec getRowSpec( String key ) {
		return rowsByName.get( key );
	}

	String getColumnName( ColumnSpec columnSpec ) {
		return nameByColumn.get( columnSpec );
	}

	String getRowName( RowSpec rowSpec ) {
		return nameByRow.get( rowSpec );
	}

	/**
	 * Writes both directions; putting the same key again replaces the forward entry.
	 */
	void putColumn( String key, ColumnSpec columnSpec ) {
		columnsByName.put( key, columnSpec );
		nameByColumn.put( columnSpec, key );
	}

	void putRow( String key, RowSpec rowSpec ) {
		rowsByName.put( key, rowSpec );
		nameByRow.put( rowSpec, key );
	}

	/**
	 * Callers pass both the key and the spec because each direction is removed separately.
	 */
	void removeColumn( String key, ColumnSpec columnSpec ) {
		columnsByName.remove( key );
		nameByColumn.remove( columnSpec );
	}

	public void removeRow( String key, RowSpec rowSpec ) {
		rowsByName.remove( key );
		nameByRow.remove( rowSpec );
	}
}
