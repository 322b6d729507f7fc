/*
 * Table model for custom unit values with two String columns, identifier and value. setRows and
 * getRows go through setUnits and getUnits, which both sort by identifier ignoring case, so the
 * array read back is ordered, e.g. "Gap" before "pad".
 */
package com.garvodor;

import java.util.Arrays;
import java.util.Comparator;

class CustomUnitTableModel
	extends ObjectTableModel
{
	private final Comparator<CustomUnitValue> identifierComparator;

	private static final int COLUMN_IDENTIFIER = 0;
	private static final int COLUMN_VALUE = 1;
	private static final int COLUMN_EXTRA = 2;
	private static final String[] COLUMN_NAMES = {
		"Identifier",
		"Value",
	};

	CustomUnitTableModel() {
		identifierComparator = new IdentifierComparator( this );
	}

	public CustomUnitValue[] getUnits() {
		// Rows are copied and sorted on each read, so the result is ordered however the rows were
		// added.
		CustomUnitValue[] items = rows.toArray( new CustomUnitValue[rows.size()] );
		Arrays.sort( items, identifierComparator );
		return items;
	}

	public void setUnits( CustomUnitValue[] items ) {
		// The clone keeps the caller's array in its original order while the copy is sorted.
		items = items.clone();
		Arrays.sort( items, identifierComparator );
		super.setRows( items );
	}

	@Override
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	@Override
	public String getColumnName( int column ) {
		return COLUMN_NAMES[column];
	}

	@Override
	public Class<?> getColumnClass( int columnIndex ) {
		return String.class;
	}

	@Override
	public Object getValueAt( int rowIndex, int columnIndex ) {
		CustomUnitValue cuv = (CustomUnitValue) getRow( rowIndex );
		return switch( columnIndex ) {
			case COLUMN_IDENTIFIER -> cuv.identifier;
			case COLUMN_VALUE -> cuv.value;
			case COLUMN_EXTRA -> cuv.extra;
			default -> null;
		};
	}

	@Override
	public void setRows( Object[] values ) {
		setUnits( (CustomUnitValue[]) values );
	}

	@Override
	public Object[] getRows() {
		return getUnits();
	}
}
