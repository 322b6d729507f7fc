/*
 * Exposes a fixed array of KeyBinding rows as a read-only table with three columns: key stroke,
 * action key and action class name.
 */
package com.garvodor;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for key bindings of an InputMap / ActionMap.
 * <p>
 * @see InputMapEditor#collectBindings(InputMap, ActionMap, ArrayList)
 * @see KeyBinding
 */
class KeyBindingTableModel2
	extends AbstractTableModel
{
	private final	String[]		columnNames		= { "Key Stroke", "Action Key", "Action" };
	private final	KeyBinding[]	rows;

	KeyBindingTableModel2( KeyBinding[] rows ) {
		this.rows = rows;
	}

	@Override
	public int getRowCount() {
		return rows.length;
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
		// Column 2 can return null when no action was found for the action key. Any column past 2
		// returns null.
		switch( columnIndex ) {
			case 0:		return rows[rowIndex].keyStroke;
			case 1:		return rows[rowIndex].actionKey;
			case 2:		return rows[rowIndex].actionClassName;
			default:	return null;
		}
	}
}
