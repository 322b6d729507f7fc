/*
 * Action that renames the selected entry in the owner's excluded-property list. It edits the name
 * in a dialog, then swaps the old list item for a newly created one and selects it.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class RenameAction
	extends AbstractAction
{
	final ExcludedPropertiesPanel owner;

	RenameAction( ExcludedPropertiesPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// A selected item is required, and its value must be a String for the cast below.
		ComponentListItem item = owner.propertyList.getSelectedValue();

		// edit the property name
		ExcludedPropertyDialog dialog = new ExcludedPropertyDialog( owner );
		dialog.setTitle( ColumnNames.getString( 1537 ) );
		dialog.setExcludedValue( (String) item.value );
		// Any result other than OK leaves the list untouched.
		if( dialog.showDialog() != JOptionPane.OK_OPTION )
			return;

		// replace the list item
		owner.listModel.removeElement( item );
		String propertyName = dialog.getExcludedValue();
		item = owner.createItem( propertyName );
		// The replacement is appended, so a renamed entry moves to the end of the list.
		owner.listModel.addElement( item );
		owner.propertyList.setSelectedValue( item, true );
	}
}
