/*
 * Removes every selected row, then selects the row at the first removed index, clamped to the new
 * last row.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RemoveRowsAction
	extends AbstractAction
{
	final ClientPropertiesPanel owner;

	RemoveRowsAction( ClientPropertiesPanel ClientPropertiesPanel ) {
		this.owner = ClientPropertiesPanel;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		int[] rows = owner.table.getSelectedRows();
		if( rows.length == 0 )
			return;

		// Each range pair is passed to removeRows as its two bounds.
		int[][] rs = StringUtils2.findRanges( rows );

		// remove rows in reverse order
		for( int i = rs.length - 1; i >= 0; i-- )
			owner.tableModel.removeRows( rs[i][0], rs[i][1] );

		if( owner.table.getRowCount() > 0 ) {
			// For example, removing rows {1,2,5} of 6 leaves 3 rows and selects min(1, 2), which
			// is 1.
			int row = Math.min( rows[0], owner.table.getRowCount() - 1 );
			owner.table.setRowSelectionInterval( row, row );
		}
	}
}
