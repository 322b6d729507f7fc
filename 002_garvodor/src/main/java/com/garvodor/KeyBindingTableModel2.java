/*
 * A read-only table model that shows a SortableEntry array in three columns: name as the key
 * stroke, sortKey as the action key and description as the action. The row count is the array's
 * length.
 */
package com.garvodor;

import javax.swing.table.AbstractTableModel;

class KeyBindingTableModel2
	extends AbstractTableModel
{
	private final String[] columnNames = {
		"Key Stroke",
		"Action Key",
		"Action"
	};

	private final SortableEntry[] actions;

	KeyBindingTableModel2( SortableEntry[] actions ) {
		this.actions = actions;
	}

	@Override
	public int getRowCount() {
		return actions.length;
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName( int column ) {
		return columnNames[column];
	}

	@Override
	public Object getValueAt( int rowIndex, int columnIndex ) {
		// A column index outside 0 to 2 returns null.
		switch( columnIndex ) {
			case 0:
				return actions[ rowIndex ].name;
			case 1:
				return actions[ rowIndex ].sortKey;
			case 2:
				return actions[ rowIndex ].description;
		}
		return null;
	}
}
