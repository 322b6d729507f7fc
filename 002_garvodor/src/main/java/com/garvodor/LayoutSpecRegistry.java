/*
 * Keeps named FormLayout column and row specs in two-way maps: by name to resolve a name, and by
 * spec to find the name it was registered under. The reverse maps have weak keys, so specs no
 * longer referenced elsewhere can drop out of them. Registering one spec under two names leaves
 * both names resolvable, while the reverse lookup returns the later name. Removal takes name and
 * spec separately, so callers must pass a pair that belongs together.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.RowSpec;

import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * Registry of named FormLayout ColumnSpec and RowSpec objects.
 *
 * Allows finding names for ColumnSpec and RowSpec objects.
 */
class LayoutSpecRegistry {
	private final HashMap<String, ColumnSpec> columnSpecsByName = new HashMap<>();
	private final HashMap<String, RowSpec> rowSpecsByName = new HashMap<>();
	private final WeakHashMap<ColumnSpec, String> columnNamesBySpec = new WeakHashMap<>();
	private final WeakHashMap<RowSpec, String> rowNamesBySpec = new WeakHashMap<>();

	LayoutSpecRegistry() {
	}

	ColumnSpec getColumnSpec( String name ) {
		return columnSpecsByName.get( name );
	}

	RowSpec getRowSpec( String name ) {
		return rowSpecsByName.get( name );
	}

	String getColumnName( ColumnSpec spec ) {
		return columnNamesBySpec.get( spec );
	}

	String getRowName( RowSpec spec ) {
		return rowNamesBySpec.get( spec );
	}

	void putColumnSpec( String name, ColumnSpec spec ) {
		columnSpecsByName.put( name, spec );
		columnNamesBySpec.put( spec, name );
	}

	void putRowSpec( String name, RowSpec spec ) {
		rowSpecsByName.put( name, spec );
		rowNamesBySpec.put( spec, name );
	}

	void removeColumnSpec( String name, ColumnSpec spec ) {
		columnSpecsByName.remove( name );
		columnNamesBySpec.remove( spec );
	}

	public void removeRowSpec( String name, RowSpec spec ) {
		rowSpecsByName.remove( name );
		rowNamesBySpec.remove( spec );
	}
}
