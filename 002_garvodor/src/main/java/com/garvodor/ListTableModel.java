/*
 * Table model backed by an ArrayList of row values; each mutator changes the list first and then
 * fires the matching table event so attached views refresh.
 */
package com.garvodor;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public abstract class ListTableModel<V>
	extends AbstractTableModel
	implements ValueTableModel<V>
{
	protected ArrayList<V> rows = new ArrayList<>();

	@Override
	public void setValues( V[] values ) {
		// All rows are replaced, and a null array leaves the model empty.
		rows.clear();
		if( values != null ) {
			rows.ensureCapacity( values.length );
			for( Object o : values )
				rows.add( (V) o );
		}

		fireTableDataChanged();
	}

	@Override
	public V getValueAtIndex( int rowIndex ) {
		return rows.get( rowIndex );
	}

	@Override
	public void setValueAtIndex( int rowIndex, V value ) {
		rows.set( rowIndex, value );
		fireTableRowsUpdated( rowIndex, rowIndex );
	}

	@Override
	public int addValue( V value ) {
		int rowIndex = rows.size();
		rows.add( value );
		fireTableRowsInserted( rowIndex, rowIndex );
		return rowIndex;
	}

	@Override
	public void removeValues( int fromIndex, int toIndex ) {
		// Both indexes are inclusive, and removal runs from the end so earlier removals don't
		// shift later ones; for example, 2..4 removes rows 4, 3, then 2.
		for( int i = toIndex; i >= fromIndex; i-- )
			rows.remove( i );
		fireTableRowsDeleted( fromIndex, toIndex );
	}

	@Override
	public int indexOfValue( V value ) {
		return rows.indexOf( value );
	}

	@Override
	public void moveValue( int fromIndex, int toIndex ) {
		// Because the row is removed before it is inserted, toIndex counts positions in the
		// already shortened list.
		rows.add( toIndex, rows.remove( fromIndex ) );
		fireTableDataChanged();
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}
}
