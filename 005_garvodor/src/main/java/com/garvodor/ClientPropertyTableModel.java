/*
 * Table model over a list of client properties, showing key, value type and joined component
 * classes in three read-only columns. The list is sorted once when the model is built, and later
 * additions go to the end, so getSortedProperties sorts a copy when the full set is read back.
 * setProperty, addProperty and removeRows each fire the matching table event.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.table.AbstractTableModel;

/**
 * Model for the client properties table.
 */
class ClientPropertyTableModel
	extends AbstractTableModel
{
	private static final int COL_KEY = 0;
	private static final int COL_VALUE_TYPE = 1;
	private static final int COL_COMPONENT_CLASS = 2;

	private static final String[] COLUMN_NAMES = {
		"Key",
		"Value Type",
		"Component Class",
	};

	private final Comparator<ClientProperty> comparator = new ClientPropertyComparator( this );
	private final ArrayList<ClientProperty> properties = new ArrayList<ClientProperty>();

	ClientPropertyTableModel( ClientProperty[] properties ) {
		this.properties.ensureCapacity( properties.length );
		for( ClientProperty prop : properties )
			this.properties.add( prop );

		Collections.sort( this.properties, comparator );
	}

	ClientProperty[] getSortedProperties() {
		ClientProperty[] props = properties.toArray( new ClientProperty[properties.size()] );
		Arrays.sort( props, comparator );
		return props;
	}

	/**
	 * Ids in current row order; the dialog uses them to detect duplicates.
	 */
	String[] getPropertyIds() {
		String[] propIds = new String[properties.size()];
		for( int i = 0; i < propIds.length; i++ )
			propIds[i] = toId( getProperty( i ) );
		return propIds;
	}

	/**
	 * Identity of a property for duplicate checks: the key, then '#', then the classes joined with
	 * "," or the literal "null". Key "foo" with classes A and B gives "foo#A,B"; without classes
	 * it gives "foo#null".
	 */
	static String toId( ClientProperty prop ) {
		return prop.key + '#' + (prop.componentClasses != null ? StringUtils.join( prop.componentClasses, "," ) : "null");
	}

	ClientProperty getProperty( int row ) {
		return properties.get( row );
	}

	void setProperty( int row, ClientProperty prop ) {
		properties.set( row, prop );
		fireTableRowsUpdated( row, row );
	}

	void addProperty( ClientProperty prop ) {
		int row = properties.size();
		properties.add( prop );
		fireTableRowsInserted( row, row );
	}

	/**
	 * Removes from last to first so that earlier indices stay valid, then fires one deletion event
	 * for the whole inclusive range.
	 */
	void removeRows( int first, int last ) {
		for( int row = last; row >= first; row-- )
			properties.remove( row );
		fireTableRowsDeleted( first, last );
	}

	@Override
	public String getColumnName( int columnIndex ) {
		return COLUMN_NAMES[columnIndex];
	}

	@Override
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	@Override
	public int getRowCount() {
		return properties.size();
	}

	@Override
	public Object getValueAt( int rowIndex, int columnIndex ) {
		ClientProperty prop = getProperty( rowIndex );
		switch( columnIndex ) {
			case COL_KEY:
				return prop.key;

			case COL_VALUE_TYPE:
				return prop.valueType;

			case COL_COMPONENT_CLASS:
				return prop.componentClasses != null ? StringUtils.join( prop.componentClasses, ", " ) : null;
		}
		// Column indexes other than the three defined ones give null.
		return null;
	}
}
