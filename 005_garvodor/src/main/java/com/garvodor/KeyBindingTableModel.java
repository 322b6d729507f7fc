/*
 * Read-only table model over a fixed array of KeyBindingEntry rows, exposing keystrokes, action
 * key and action class name as columns 0 to 2.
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
	private final KeyBindingEntry[] entries;

	KeyBindingTableModel( KeyBindingEntry[] e ){
		entries = e;
	}

	@Override
	public int getRowCount() {
		return entries.length;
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
			// Null for actions that no input map bound.
			case 0: return entries[rowIndex].keyStrokes;
			case 1: return entries[rowIndex].actionKey;
			case 2: return entries[rowIndex].actionClassName;
			// Any column index beyond 2 yields null.
			default: return null;
		}
	}
}
