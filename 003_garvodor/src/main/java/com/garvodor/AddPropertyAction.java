package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

//---- class AddPropertyAction ----------------------------------------------

/**
 * Action to add a property.
 *
 */
class AddPropertyAction
	extends AbstractAction
{
	AddPropertyAction(ClientPropertiesPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent ev ) {
		ClientPropertyPanel propertyPanel =
			new ClientPropertyPanel( owner, owner.tableModel.getDisplayStrings() );
		propertyPanel.setTitle( Messages2.getString( 1280 ) );

		// copy existing property into new property if user pressed Shift
		if( (ev.getModifiers() & ActionEvent.SHIFT_MASK) != 0 ) {
			// get selected property
			int selectedRow = owner.table.getSelectedRow();
			// Shift without a selected row just opens an empty dialog.
			if( selectedRow >= 0 ) {
				ClientPropertyDef property = owner.tableModel.getProperty( selectedRow );

				// set name of new property to "<old-name>Copy"
				String newName = property.name.concat( "Copy" ); //NON-NLS

				// add new property
				propertyPanel.setSpec(
					new ClientPropertyDef( newName, property.type, property.classNames,
								  property.editorClassName, property.tagValues,
								  property.hidden ) );
			}
		}

		// show dialog and cancel if user pressed Cancel
		int exitCode = propertyPanel.showDialog();
		// Any exit code other than 0 counts as cancel, and nothing is added.
		if( exitCode != 0 )
			return;

		// get properties from dialog
		ClientPropertyDef property = propertyPanel.getSpec();

		// add new property
		owner.tableModel.addProperty( property );

		// select added property in table
		int row = owner.tableModel.getRowCount() - 1;
		owner.table.setRowSelectionInterval( row, row );

		// scroll to added property
		owner.table.scrollRectToVisible( owner.table.getCellRect( row, 0, true ) );
	}

	final ClientPropertiesPanel owner;
}
