/*
 * DefaultTableModel built from row data and column names, tagged with Marker4.
 */
package com.garvodor;

import javax.swing.table.DefaultTableModel;

class ObjectTableModel
	extends DefaultTableModel
	implements Marker4
{
	public ObjectTableModel( Object[][] data, Object[] columnNames ) {
		super( data, columnNames );
	}
}
