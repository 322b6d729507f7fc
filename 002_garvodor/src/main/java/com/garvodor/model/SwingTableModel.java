package com.garvodor.model;

import java.util.ArrayList;
import java.util.Vector;
import javax.swing.table.DefaultTableModel;

//---- class SwingTableModel --------------------------------------------------

/**
 * A table model property value: a DefaultTableModel with the class and the editable
 * flag of each column (used by the model and written by the code generator) and
 * design-time information for each column ({@link SwingTableColumn}, or null).
 */
public class SwingTableModel
	extends DefaultTableModel
{
	private final ArrayList<SwingTableColumn> columnInfos = new ArrayList<>();

	private final Vector<Class<?>> columnTypes = new Vector<>();
	private final Vector<Boolean> columnEditables = new Vector<>();

	public SwingTableModel( Vector dataVector, Vector columnIdentifiers ) {
		super( dataVector, columnIdentifiers );
	}

	/**
	 * Copies the given model: rows, column names, types, editable flags and column infos.
	 */
	public SwingTableModel( SwingTableModel model ) {
		super( copyRows( model.getDataVector() ), new Vector<Object>( model.getColumnNames() ) );
		columnTypes.addAll( model.getColumnTypes() );
		columnEditables.addAll( model.getColumnEditables() );
		columnInfos.addAll( model.columnInfos );
	}

	private static Vector<Vector> copyRows( Vector<? extends Vector> rows ) {
		Vector<Vector> copy = new Vector<>( rows.size() );
		for( Vector row : rows )
			copy.add( new Vector<Object>( row ) );
		return copy;
	}

	/**
	 * Returns the column names (the live vector of the column identifiers).
	 */
	public Vector getColumnNames() {
		return columnIdentifiers;
	}

	/**
	 * Returns the class of each column (null = Object); the live vector, one element per column.
	 */
	public Vector getColumnTypes() {
		columnTypes.setSize( getColumnCount() );
		return columnTypes;
	}

	/**
	 * Returns whether each column is editable (null = editable); the live vector, one element per column.
	 */
	public Vector getColumnEditables() {
		columnEditables.setSize( getColumnCount() );
		return columnEditables;
	}

	@Override
	public Class<?> getColumnClass( int column ) {
		Class<?> type = (column < columnTypes.size()) ? columnTypes.get( column ) : null;
		return (type != null) ? type : super.getColumnClass( column );
	}

	@Override
	public boolean isCellEditable( int row, int column ) {
		Boolean editable = (column < columnEditables.size()) ? columnEditables.get( column ) : null;
		return (editable != null) ? editable.booleanValue() : super.isCellEditable( row, column );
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
