/*
 * A two-column table model, Identifier and Value, that keeps its rows ordered by id, ignoring
 * case. setRows and setValues sort a copy before handing it to RowTableModel, and getValues
 * returns a freshly sorted copy.
 */
package com.garvodor;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Table model whose rows are always sorted by their identifier.
 * The first column shows the identifier, the second column the value.
 *
 */
class SortedTableModel
	extends RowTableModel
{
	private static final int COL_IDENTIFIER		= 0;
	private static final int COL_VALUE			= 1;
	/**
	 * Index 2 lies beyond getColumnCount, so a table built on this model shows only two columns,
	 * even though getValueAt answers for it.
	 */
	private static final int COL_EXTRA			= 2;
	private static final String[] COLUMN_NAMES	= { "Identifier", "Value" };

	/**
	 * Ids that differ only in case compare as equal, and Arrays.sort on objects is stable, so such
	 * rows keep their given order.
	 */
	private final Comparator<TableRow> ROW_COMPARATOR = (Comparator<TableRow>) (o1, o2) -> o1.id.compareToIgnoreCase( o2.id );

	public TableRow[] getSortedRows() {
		// return all rows in sorted order
		TableRow[] rows = this.rows.toArray( new TableRow[this.rows.size()] );
		Arrays.sort( rows, ROW_COMPARATOR );
		return rows;
	}

	public void setRows( TableRow[] rows ) {
		// sort rows
		TableRow[] newRows = rows.clone();
		Arrays.sort( newRows, ROW_COMPARATOR );
		super.setValues( newRows );
	}

	//---- RowTableModel ------------------------------------------------------

	@Override
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	@Override
	public String getColumnName( int column ) {
		return COLUMN_NAMES[column];
	}

	@Override
	public Class<?> getColumnClass( int columnIndex  ) {
		return String.class;
	}

	@Override
	public Object getValueAt( int rowIndex, int columnIndex ) {
		TableRow row = (TableRow) getRow( rowIndex );
		switch( columnIndex ) {
			case COL_IDENTIFIER:	return row.id;
			case COL_VALUE:			return row.value;
			case COL_EXTRA:			return row.extra;
			default:				return null;
		}
	}

	@Override
	public void setValues( Object[] values ) {
		// The array must really be a TableRow[]; an Object[] holding TableRow elements throws
		// ClassCastException.
		setRows( (TableRow[]) values );
	}

	@Override
	public Object[] getValues() {
		return getSortedRows();
	}
}
