package com.garvodor.model;

import java.util.ArrayList;
import java.util.Vector;
import javax.swing.table.DefaultTableModel;

//---- class SwingTableModel --------------------------------------------------

/**
 * A table model property value: a DefaultTableModel with design-time
 * information for each column ({@link SwingTableColumn}, or null).
 */
public class SwingTableModel
	extends DefaultTableModel
{
	private final ArrayList<SwingTableColumn> columnInfos = new ArrayList<>();

	public SwingTableModel( Vector dataVector, Vector columnIdentifiers ) {
		super( dataVector, columnIdentifiers );
	}

	public SwingTableColumn getColumnInfo( int column ) {
		return (column < columnInfos.size()) ? columnInfos.get( column ) : null;
	}

	public void setColumnInfo( int column, SwingTableColumn columnInfo ) {
		while( columnInfos.size() <= column )
			columnInfos.add( null );
		columnInfos.set( column, columnInfo );
	}
}
