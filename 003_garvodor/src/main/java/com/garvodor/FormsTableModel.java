/*
 * Table model for the conversion dialog, with the columns checkbox, form name, parent directory
 * and type. It keeps parallel arrays indexed by row. setForms replaces the data and checks every
 * row. The bulk and single toggles then flip the flags and fire change events, which the dialog's
 * listener uses to recount. countSelected and getSelectedForms read the same flags in row order.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

class FormsTableModel
	extends AbstractTableModel
{
	private static final int COLUMN_SELECTED = 0;
	private static final int COLUMN_NAME = 1;
	private static final int COLUMN_DIRECTORY = 2;
	private static final int COLUMN_TYPE = 3;

	/**
	 * Index i of forms, types and selected always refers to the same row.
	 */
	private FileEntry[] forms;
	private String[] types;
	private boolean[] selected;

	void setForms( FileEntry[] forms, String[] types ) {
		this.forms = forms;
		this.types = types;
		// A new flag array sized to the forms; types must have at least as many entries as forms.
		selected = new boolean[forms.length];
		Arrays.fill( selected, true );

		// A full data change, because the number of rows may differ.
		fireTableDataChanged();
	}

	void selectAll() {
		Arrays.fill( selected, true );
		fireTableDataChanged();
	}

	void selectNone() {
		Arrays.fill( selected, false );
		fireTableDataChanged();
	}

	void toggleRow( int row ) {
		selected[row] = !selected[row];
		// Only the checkbox cell is repainted, which is cheaper than a full table refresh.
		fireTableCellUpdated( row, COLUMN_SELECTED );
	}

	FileEntry[] getSelectedForms() {
		// Keeps the row order of the checked forms.
		ArrayList<FileEntry> result = new ArrayList<>( forms.length );
		for( int i = 0; i < forms.length; i++ ) {
			if( selected[i] )
				result.add( forms[i] );
		}
		return result.toArray( new FileEntry[result.size()] );
	}

	int countSelected() {
		int count = 0;
		for( boolean b : selected ) {
			if( b )
				count++;
		}
		return count;
	}

	@Override
	public String getColumnName( int column ) {
		switch( column ) {
			// The checkbox column has no header text.
			case COLUMN_SELECTED:	return null;
			case COLUMN_NAME:		return "Form";
			case COLUMN_DIRECTORY:	return "Directory";
			case COLUMN_TYPE:		return "Type";
			default:				return null;
		}
	}

	@Override
	public Class<?> getColumnClass( int column ) {
		return (column == COLUMN_SELECTED) ? Boolean.class : String.class;
	}

	@Override
	public int getRowCount() {
		// Zero rows until setForms is first called.
		return (forms != null) ? forms.length : 0;
	}

	@Override
	public int getColumnCount() {
		return 4;
	}

	@Override
	public Object getValueAt( int rowIndex, int columnIndex ) {
		switch( columnIndex ) {
			case COLUMN_SELECTED:	return selected[rowIndex];
			case COLUMN_NAME:		return forms[rowIndex].getName();
			case COLUMN_DIRECTORY:	return forms[rowIndex].getParent().getPath();
			case COLUMN_TYPE:		return types[rowIndex];
			default:				return null;
		}
	}

	@Override
	public void setValueAt( Object aValue, int rowIndex, int columnIndex ) {
		// Only column 0 is editable, so any edited value is a Boolean check state.
		selected[rowIndex] = (Boolean) aValue;
		fireTableCellUpdated( rowIndex, columnIndex );
	}

	@Override
	public boolean isCellEditable( int rowIndex, int columnIndex ) {
		return columnIndex == COLUMN_SELECTED;
	}
}
