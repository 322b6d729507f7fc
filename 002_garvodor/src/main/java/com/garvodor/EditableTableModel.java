/*
 * Table model built from a source model that reports every cell as editable and keeps the owner
 * and owner column it was given.
 */
package com.garvodor;

import com.garvodor.model.SwingTableModel;

/**
 * Table model that allows editing of all cells.
 */
class EditableTableModel
	extends SwingTableModel
{
	final ColumnInfo ownerColumn;
	final TableOwner owner;

	EditableTableModel( TableOwner owner, SwingTableModel source, ColumnInfo ownerColumn ) {
		super( source );
		this.owner = owner;
		this.ownerColumn = ownerColumn;
	}

	@Override
	public boolean isCellEditable( int rowIndex, int columnIndex ) {
		return true;
	}
}
