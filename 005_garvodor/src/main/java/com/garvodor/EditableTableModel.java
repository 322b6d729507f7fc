/*
 * Table model built from the given SwingTableModel through the super constructor. It reports every
 * cell as editable and keeps the owner and property editor for code that reaches the model.
 */
package com.garvodor;

import com.garvodor.model.SwingTableModel;

/** TableModel that maintains a reference to the defining TableCellEditorOwner. */
class EditableTableModel
	extends SwingTableModel
{
	final TableModelPropertyEditor propertyEditor;
	final TableCellEditorOwner cellEditor;

	EditableTableModel( TableCellEditorOwner cellEditor,
		SwingTableModel tableModel, TableModelPropertyEditor propertyEditor )
	{
		super( tableModel );
		this.cellEditor = cellEditor;
		this.propertyEditor = propertyEditor;
	}

	@Override
	public boolean isCellEditable( int row, int column ) {
		return( true );
	}
}
