/*
 * A Swing table model that shows an array of key binding entries as three read-only columns; the
 * array is held by reference, so its length fixes the row count.
 */
package com.garvodor;

import javax.swing.table.AbstractTableModel;

class KeyBindingTableModel
		extends AbstractTableModel
{
	private final String[] columnNames = {
		"Key Stroke",
		"Action Key",
		"Action"
	};
	private final KeyBindingEntry[] bindings;

	KeyBindingTableModel( KeyBindingEntry[] bindings ) {
		this.bindings = bindings;
	}

	@Override
	public int getRowCount() {
		return bindings.length;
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
		switch( columnIndex ) {
			case 0:
				return bindings[rowIndex].keyStrokes;
			case 1:
				return bindings[rowIndex].actionKey;
			case 2:
				return bindings[rowIndex].actionClassName;
			default:
				return null;
		}
	}
}
