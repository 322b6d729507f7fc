/*
 * Opens the client property dialog to define a new entry, appends the result to the panel's table
 * model and selects it. When Shift is held, the dialog starts from a copy of the selected row with
 * "Copy" appended to its key. The ids of all existing rows are passed to the dialog so that it can
 * refuse duplicates.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;

import javax.swing.AbstractAction;

class AddPropertyAction
	extends AbstractAction
{
	final ClientPropertiesPanel owner;

	AddPropertyAction( ClientPropertiesPanel owner ) {
		super();
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		ClientPropertyDialog d = ClientPropertyDialog.create( owner, owner.model.getPropertyIds() );
		d.setTitle( Messages2.getString( 1280 ) );

		// if Shift is pressed, copy properties from selected property
		if( (e.getModifiers() & InputEvent.SHIFT_MASK) != 0 ) {
			int row = owner.propertyTable.getSelectedRow();
			if( row >= 0 ) {
				ClientProperty prop = owner.model.getProperty( row );
				d.setProperty( new ClientProperty(
					prop.key.concat( "Copy" ),
					prop.valueType,
					prop.componentClasses,
					prop.editorClass,
					prop.predefinedValues,
					prop.anyValue ) );
			}
		}

		// show dialog and add new property
		if( d.showDialog() != 0 )
			return;

		ClientProperty prop = d.getProperty();
		owner.model.addProperty( prop );

		// select and scroll to new entry
		int row = owner.model.getRowCount() - 1;
		owner.propertyTable.setRowSelectionInterval( row, row );
		owner.propertyTable.scrollRectToVisible( owner.propertyTable.getCellRect( row, 0, true ) );
	}
}
