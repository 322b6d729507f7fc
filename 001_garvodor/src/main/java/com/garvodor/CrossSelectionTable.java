package com.garvodor;

/**
 * FormTable variant that marks as selected only cells lying in both a selected row and a selected
 * column.
 */
class CrossSelectionTable
	extends FormTable
{
	final TablePanel table;

	CrossSelectionTable(TablePanel table) {
		this.table = table;
	}

	@Override
	public boolean isCellSelected(int row, int column) {
		// use AND (not OR) so we have only one selection rectangle
		return isRowSelected(row) && isColumnSelected(column);
	}
}
