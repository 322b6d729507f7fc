/*
 * Holds the client property definitions behind the panel's table as a list of rows and shows each
 * as key, value type and component class columns. One comparator, made in the instance
 * initializer, sorts the rows when the model is built and sorts the copy returned by
 * getSortedProperties. Adds append at the end and edits replace in place without re-sorting, so
 * the rows on screen can drift out of order while the exported array stays sorted. Each change
 * method fires the matching table event so the JTable repaints the affected rows.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.table.AbstractTableModel;

//---- class ClientPropertiesTableModel -------------------------------------------------

/**
 * Table model for {@link ClientPropertiesPanel}.
 *
 */
class ClientPropertiesTableModel
	extends AbstractTableModel
{
	private static final int COL_KEY = 0;
	private static final int COL_VALUE_TYPE = 1;
	private static final int COL_COMPONENT_CLASS = 2;

	private static final String[] COLUMN_NAMES = {
		"Key", //NON-NLS
		"Value Type", //NON-NLS
		"Component Class" //NON-NLS
	};

	private final Comparator<ClientPropertyDef> comparator;

	private final ArrayList<ClientPropertyDef> rows;

	//---- constructor --------------------------------------------------------

	{
		// Orders by name, ignoring case, then by component classes: a definition with null
		// classNames sorts before one with classes, and otherwise the comma-joined class lists are
		// compared ignoring case.
		comparator = (p1, p2) -> {
			int diff = p1.name.compareToIgnoreCase( p2.name );
			if( diff != 0 )
				return diff;

			if( p1.classNames == null )
				return -1;
			if( p2.classNames == null )
				return 1;
			return StringUtils.join( p1.classNames, ", " ).compareToIgnoreCase( StringUtils.join( p2.classNames, ", " ) ); //NON-NLS
		};

		// Created in the initializer, which runs before the constructor body, so ensureCapacity
		// below already has a list.
		rows = new ArrayList<>();
	}

	ClientPropertiesTableModel( ClientPropertyDef[] properties ) {
		rows.ensureCapacity( properties.length );
		for( ClientPropertyDef property : properties )
			rows.add( property );

		Collections.sort( rows, comparator );
	}

	//---- interface ----------------------------------------------------------

	ClientPropertyDef[] getSortedProperties() {
		ClientPropertyDef[] array = rows.toArray( new ClientPropertyDef[rows.size()] );
		Arrays.sort( array, comparator );
		return array;
	}

	String[] getDisplayStrings() {
		int size = rows.size();
		String[] array = new String[size];
		for( int i = 0; i < size; i++ )
			array[i] = toKey( getProperty( i ) );
		return array;
	}

	static String toKey( ClientPropertyDef p ) {
		// Joins class names with "," and no space, unlike the ", " used for display; name "foo"
		// with classes A and B gives "foo#A,B", and with no classes gives "foo#null".
		return p.name + "#" + (p.classNames != null ? StringUtils.join( p.classNames, "," ) : "null"); //NON-NLS
	}

	@Override
	public String getColumnName( int column ) {
		return COLUMN_NAMES[column];
	}

	@Override
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public Object getValueAt( int row, int column ) {
		ClientPropertyDef property = getProperty( row );
		switch( column ) {
			case COL_KEY:
				return property.name;

			case COL_VALUE_TYPE:
				return property.type;

			case COL_COMPONENT_CLASS:
				// A definition with no component classes shows an empty cell rather than text.
				return (property.classNames != null) ? StringUtils.join( property.classNames, ", " ) : null; //NON-NLS

			default:
				return null;
		}
	}

	ClientPropertyDef getProperty( int row ) {
		return rows.get( row );
	}

	void setProperty( int row, ClientPropertyDef property ) {
		rows.set( row, property );
		fireTableRowsUpdated( row, row );
	}

	void addProperty( ClientPropertyDef property ) {
		// The new row goes at the end, so AddPropertyAction can select it as getRowCount() - 1.
		int row = rows.size();
		rows.add( property );
		fireTableRowsInserted( row, row );
	}

	void removeRows( int from, int to ) {
		// Removes from the highest index down, so the lower indices still to be removed stay where
		// they were; removing 2..4 takes rows 4, 3 and then 2.
		for( int i = to; i >= from; i-- )
			rows.remove( i );

		fireTableRowsDeleted( from, to );
	}
}
