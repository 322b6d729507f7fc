package com.garvodor;

/**
 * A BindingTable where a cell is selected only if both its row and its column are selected.
 *
 */
class RowColumnSelectionModel
	extends BindingTable
{
	final TableOwner owner;

	RowColumnSelectionModel( TableOwner owner ) {
		this.owner = owner;
	}

	/**
	 * A cell in a selected row but an unselected column is not selected.
	 */
	@Override
	public boolean isCellSelected( int row, int column ) {
		return isRowSelected( row ) && isColumnSelected( column );
	}
}
