package com.garvodor;

import javax.swing.table.DefaultTableModel;

class TableModelImpl
	extends DefaultTableModel
	implements Marker4
{
	public TableModelImpl(Object[][] data, Object[] columnNames) {
		// Adds only the Marker4 interface to the Swing default table model.
		super(data, columnNames);
	}
}
