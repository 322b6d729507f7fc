/*
 * Deletes all selected rows of the client properties table. It then selects the row that took the
 * place of the first deleted row, or the new last row.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RemovePropertyAction
	extends AbstractAction
{
	final ClientPropertiesPanel owner;

	RemovePropertyAction( ClientPropertiesPanel owner ) {
		super();
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		int[] rows = owner.propertyTable.getSelectedRows();
		if( rows.length == 0 )
			return;

		// delete rows
		int[][] interval = StringUtils.toIntervals( rows );
		// Intervals are removed starting from the last one, so earlier indices stay valid. After
		// deleting rows 4 and 5 of six, the selection goes to min(4, 3) = 3.
		for( int i = interval.length - 1; i >= 0; i-- )
			owner.model.removeRows( interval[i][0], interval[i][1] );

		// select next row
		if( owner.propertyTable.getRowCount() > 0 ) {
			int newSelRow = Math.min(
				rows[0], // first deletion
				owner.propertyTable.getRowCount() - 1 );
			owner.propertyTable.setRowSelectionInterval( newSelRow, newSelRow );
		}
	}
}
