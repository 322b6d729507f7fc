package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that adds a new row to the spec table.
 */
class NewRowAction
	extends AbstractAction
{
	final FormLayoutEditorPanel owner;

	NewRowAction( FormLayoutEditorPanel owner ) {
		this.owner = owner;
	}

	/**
	 * Opens the edit dialog with the current entries and selected version, and appends the result
	 * as the last row.
	 */
	@Override
	public void actionPerformed( ActionEvent e ) {
		RowEditDialog editDialog = new RowEditDialog( owner, owner.specTableModel.getSortedItems(),
			owner.versionComboBox.getValue() );

		editDialog.setTitle( GridLayoutStrings.getString( 512 ) );
		// Any result other than 0 leaves the table unchanged.
		if( editDialog.showDialog() != 0 )
			return;

		// add row to model
		ComponentLayoutEntry newEntry = editDialog.getResultEntry();
		owner.specTableModel.addItem( newEntry );

		// select new row
		int newRowIndex = owner.specTableModel.getRowCount() - 1;
		owner.templateTable.setRowSelectionInterval( newRowIndex, newRowIndex );

		// scroll new row to visible area
		owner.templateTable.scrollRectToVisible( owner.templateTable.getCellRect( newRowIndex, 0, true ) );
	}
}
