package com.garvodor;

/**
 * Task executed in the {@link LocalizeDialog}'s strings table that selects the first cell.
 */
class SelectFirstCellTask
	implements Runnable
{
	final LocalizeDialog table;

	SelectFirstCellTask( LocalizeDialog table ) {
		this.table = table;
	}

	@Override
	public void run() {
		// An empty table is left alone. Column 1 is the first locale column, since column 0 holds
		// keys.
		if( table.stringsTable.getRowCount() > 0 ) {
			table.stringsTable.setColumnSelectionInterval( 1, 1 );
			table.stringsTable.setRowSelectionInterval( 0, 0 );
			table.stringsTable.requestFocus();
		}
	}
}
