package com.garvodor;

/**
 * Table that selects only cells and no rows or columns in the {@link LocalizeDialog} 
 * strings table. 
 */
@SuppressWarnings("serial")
class CellSelectionTable
	extends KeyAwareTable
{
	final LocalizeDialog table;

	CellSelectionTable( LocalizeDialog table ) {
		this.table = table;
	}

	/**
	 * SelectFirstCellTask sets both row and column selection so exactly one cell is selected.
	 */
	@Override
	public boolean isCellSelected( int row, int column ) {
		// table returns true when row or column is selected => fix that
		return isRowSelected( row ) && isColumnSelected( column );
	}
}
