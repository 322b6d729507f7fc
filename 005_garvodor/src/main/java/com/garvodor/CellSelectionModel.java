package com.garvodor;

/** Table that indicates the selection of single cells. */
class CellSelectionModel
	extends KeyAwareTable
{
	final TableCellEditorOwner owner;

	CellSelectionModel( TableCellEditorOwner owner ) {
		this.owner = owner;
	}

	/** indicate single cell selection */
	@Override
	public boolean isCellSelected( int row, int column ) {
		// A cell counts as selected only when both its row and its column are selected, instead of
		// whole rows.
		return( isRowSelected( row ) && isColumnSelected( column ) );
	}
}
