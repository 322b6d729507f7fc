package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that removes the selected custom templates of the FormLayout preferences page.
 */
class RemoveSpecAction
	extends AbstractAction
{
	final FormLayoutEditorPanel owner;

	RemoveSpecAction( FormLayoutEditorPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		int[] selectedRows = owner.templateTable.getSelectedRows();
		if( selectedRows.length == 0 )
			return;

		// remove from the end so that the earlier ranges stay valid
		int[][] ranges = StringUtils.toRanges( selectedRows );
		for( int i = ranges.length - 1; i >= 0; i-- )
			owner.specTableModel.removeItems( ranges[i][0], ranges[i][1] );

		// select the row at the first removed index (or the last row)
		int rowCount = owner.templateTable.getRowCount();
		if( rowCount > 0 ) {
			int row = Math.min( selectedRows[0], rowCount - 1 );
			owner.templateTable.setRowSelectionInterval( row, row );
		}
	}
}
