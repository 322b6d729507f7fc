package com.garvodor;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Helpers for tables.
 */
public class TableUtils
{
	/**
	 * Selects exactly the given rows (in one selection change) and scrolls the first one into
	 * view.
	 */
	public static void setSelectedRows( JTable table, int[] rows ) {
		ListSelectionModel selModel = table.getSelectionModel();
		selModel.setValueIsAdjusting( true );
		try {
			selModel.clearSelection();
			for( int row : rows )
				selModel.addSelectionInterval( row, row );
		} finally {
			selModel.setValueIsAdjusting( false );
		}

		if( rows.length > 0 )
			table.scrollRectToVisible( table.getCellRect( rows[0], 0, true ) );
	}
}
