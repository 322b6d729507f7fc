package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

//---- class EditPropertyAction ---------------------------------------------

/**
 * Action to edit the selected property.
 *
 */
class EditPropertyAction
	extends AbstractAction
{
	EditPropertyAction( ClientPropertiesPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent ev ) {
		// get selected row
		int selectedRow = owner.table.getSelectedRow();
		// Does nothing when no row is selected.
		if( selectedRow < 0 )
			return;

		// show property panel for selected property
		ClientPropertyPanel propertyPanel =
			new ClientPropertyPanel( owner, owner.tableModel.getDisplayStrings() );
		propertyPanel.setTitle( Messages2.getString( 1281 ) );
		propertyPanel.setSpec( owner.tableModel.getProperty( selectedRow ) );

		// show dialog and cancel if user pressed Cancel
		int exitCode = propertyPanel.showDialog();
		if( exitCode != 0 )
			return;

		// set changed property
		owner.tableModel.setProperty( selectedRow, propertyPanel.getSpec() );
	}

	final ClientPropertiesPanel owner;
}
