/*
 * Table model listing forms with a checkbox column. The forms, their types and the selection flags
 * are parallel arrays indexed by row. setForms must run before any selection method, because it
 * creates the flag array and marks every row selected. Only the checkbox column is editable, and
 * each change fires the matching table event.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

class FormSelectionTableModel
	extends AbstractTableModel
{
	private static final int COL_SELECT = 0;
	private static final int COL_NAME = 1;
	private static final int COL_DIRECTORY = 2;
	private static final int COL_TYPE = 3;

	/**
	 * types[i] and selected[i] describe forms[i], so types needs at least as many elements as
	 * forms.
	 */
	private FileEntry[] forms;
	private String[] types;
	private boolean[] selected;

	void setForms( FileEntry[] forms, String[] types ) {
		this.forms = forms;
		this.types = types;
		selected = new boolean[ forms.length ];
		Arrays.fill( selected, true );
		fireTableDataChanged();
	}

	void selectAll() {
		Arrays.fill( selected, true );
		fireTableDataChanged();
	}

	void deselectAll() {
		Arrays.fill( selected, false );
		fireTableDataChanged();
	}

	void toggleSelection( int rowIndex ) {
		selected[rowIndex] = !selected[rowIndex];
		fireTableCellUpdated( rowIndex, COL_SELECT );
	}

	FileEntry[] getSelectedForms() {
		ArrayList<FileEntry> selectedForms = new ArrayList<>( forms.length );
		for( int i = 0; i < forms.length; i++ ) {
			if( selected[i] )
				selectedForms.add( forms[i] );
		}
		// Chosen forms keep their row order.
		return selectedForms.toArray( new FileEntry[selectedForms.size()] );
	}

	int getSelectedCount() {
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
			case COL_NAME: return "Form";
			case COL_DIRECTORY: return "Directory";
			case COL_TYPE: return "Type";
		}
		// The checkbox column gets no header text.
		return null;
	}

	@Override
	public Class<?> getColumnClass( int column ) {
		return (column == COL_SELECT) ? Boolean.class : String.class;
	}

	@Override
	public int getRowCount() {
		// Before setForms the table is simply empty.
		return (forms != null) ? forms.length : 0;
	}

	@Override
	public int getColumnCount() {
		return 4;
	}

	@Override
	public Object getValueAt( int rowIndex, int columnIndex ) {
		switch( columnIndex ) {
			case COL_SELECT: return selected[rowIndex];
			case COL_NAME: return forms[rowIndex].getName();
			case COL_DIRECTORY: return forms[rowIndex].getParent().getPath();
			case COL_TYPE: return types[rowIndex];
		}
		return null;
	}

	@Override
	public void setValueAt( Object value, int rowIndex, int columnIndex ) {
		// The flag is written whatever the column. isCellEditable limits table edits to the
		// checkbox column, so only that column reaches here from a JTable.
		selected[rowIndex] = (Boolean) value;
		fireTableCellUpdated( rowIndex, columnIndex );
	}

	@Override
	public boolean isCellEditable( int rowIndex, int columnIndex ) {
		return (columnIndex == COL_SELECT);
	}
}
