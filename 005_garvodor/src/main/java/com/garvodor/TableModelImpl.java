package com.garvodor;

import javax.swing.table.DefaultTableModel;

class TableModelImpl
	extends DefaultTableModel
	implements ModelMarker
{
	public TableModelImpl(Object[][] data, Object[] columnNames) {
		// Adds only the ModelMarker interface to the Swing default table model.
		super(data, columnNames);
	}
}
