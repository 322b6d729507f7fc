/*
 * Removes the dialog's selected forms-table rows from its table model one index at a time, in the
 * order the selection returns them.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RemoveSelectedRowsAction
	extends AbstractAction
{
	final ConvertFormsDialog owner;

	RemoveSelectedRowsAction(ConvertFormsDialog convertFormsDialog) {
		owner = convertFormsDialog;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		for( int row : owner.formsTable.getSelectedRows() )
			owner.formsTableModel.removeRow( row );
	}
}
