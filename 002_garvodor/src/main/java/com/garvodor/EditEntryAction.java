/*
 * Lets the user edit the selected row of the owner's template table in a dialog, then writes the
 * result back to the owner's table model at that row. Nothing changes without a selection or when
 * the dialog returns anything but 0.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that edits the selected custom template of the FormLayout preferences page.
 */
class EditEntryAction
	extends AbstractAction
{
	final FormLayoutEditorPanel owner;

	EditEntryAction( FormLayoutEditorPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		int row = owner.templateTable.getSelectedRow();
		if( row < 0 )
			return;

		RowEditDialog editDialog = new RowEditDialog( owner, owner.specTableModel.getSortedItems(),
			owner.versionComboBox.getValue() );
		editDialog.setTitle( GridLayoutStrings.getString( GridLayoutStrings.MSG_EDIT_TEMPLATE ) );
		editDialog.setEntry( owner.specTableModel.getItem( row ) );
		if( editDialog.showDialog() != 0 )
			return;

		owner.specTableModel.setItem( row, editDialog.getResultEntry() );
		// Selects the edited row again once the model holds the new entry.
		owner.templateTable.setRowSelectionInterval( row, row );
	}
}
