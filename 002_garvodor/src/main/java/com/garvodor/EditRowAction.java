/*
 * Opens a dialog on the first selected row and writes the edited entry back to that same row
 * index. Nothing happens when no row is selected or when showDialog returns anything but 0.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EditRowAction
	extends AbstractAction
{
	final ClientPropertiesPanel owner;

	EditRowAction( ClientPropertiesPanel ClientPropertiesPanel ) {
		this.owner = ClientPropertiesPanel;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		int row = owner.table.getSelectedRow();
		if( row < 0 )
			return;

		ClientPropertyDialog dialog = new ClientPropertyDialog(
			owner, owner.tableModel.rowKeys() );
		dialog.setTitle( UiMessages.getMessage( 1281 ) );

		dialog.setEntry( owner.tableModel.getRow( row ) );
		if( dialog.showDialog() != 0 )
			return; // user cancelled dialog

		owner.tableModel.setRow( row, dialog.getEntry() );
	}
}
