/*
 * Table model with a sorted snapshot of JVM system property names in column 0 and their display
 * strings in column 1.
 */
package com.garvodor;

import java.util.Arrays;
import java.util.Properties;

import javax.swing.table.AbstractTableModel;

@SuppressWarnings("serial")
class SystemPropertiesModel
	extends AbstractTableModel
{
	private final Properties systemProperties;
	private final String[] propertyNames;

	SystemPropertiesModel() {
		systemProperties = System.getProperties();
		// Names are captured once, so properties added later get no row.
		propertyNames = systemProperties.keySet().toArray( new String[systemProperties.size()] );

		// sort property names
		Arrays.sort( propertyNames );
	}

	@Override
	public String getColumnName( int column ) {
		// Column 0 takes its header from entry 11014, and any other index uses 11015.
		return column == 0 ? MenuStrings.getString( 11014 )
			: MenuStrings.getString( 11015 );
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public int getRowCount() {
		return propertyNames.length;
	}

	@Override
	public Object getValueAt( int row, int column ) {
		String name = propertyNames[row];

		if( column == 0 )
			return name;
		else
			return StringUtils.toDisplayString( systemProperties.getProperty( name ) );
	}
}
