/*
 * Opens the client property dialog on the selected row and, when the dialog returns 0, replaces
 * that row in place with the edited property. The existing ids include the edited row's own id,
 * which the dialog still accepts because setProperty records it.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EditPropertyAction
	extends AbstractAction
{
	final ClientPropertiesPanel owner;

	EditPropertyAction( ClientPropertiesPanel owner ) {
		super();
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		int row = owner.propertyTable.getSelectedRow();
		if( row < 0 )
			return;

		ClientPropertyDialog d = ClientPropertyDialog.create( owner, owner.model.getPropertyIds() );
		d.setTitle( Messages2.getString( 1281 ) );
		d.setProperty( owner.model.getProperty( row ) );

		// show dialog and modify property
		if( d.showDialog() != 0 )
			return;
		ClientProperty prop = d.getProperty();
		owner.model.setProperty( row, prop );
	}
}
