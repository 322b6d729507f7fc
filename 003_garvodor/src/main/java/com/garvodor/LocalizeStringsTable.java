package com.garvodor;

/**
 * Table for strings in localize dialog.
 */
class LocalizeStringsTable
	extends KeyAwareTable
{
	final LocalizeDialog owner;

	LocalizeStringsTable(LocalizeDialog localizeDialog) {
		owner = localizeDialog;
	}

	// a cell is selected only if both its row and its column are selected
	@Override
	public boolean isCellSelected( int row, int column ) {
		// Otherwise JTable would mark the whole selected column, because the dialog turns row
		// selection off.
		return isRowSelected( row ) && isColumnSelected( column );
	}
}
