/*
 * Renames the selected resource bundle name in the owner's list. It asks for the new name in a
 * dialog whose OK button is validated through buttonPressed, then updates the owner's name
 * mappings, its removed names, the sorted list model and the selection. nameField is set only
 * while the dialog is open, so buttonPressed can read the text being entered.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextField;

class RenameAction
	extends AbstractAction
	implements DialogButtonListener
{
	private String selectedName;
	private JTextField nameField;
	final BundleNamesPanel owner;

	RenameAction( BundleNamesPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		selectedName = (String) owner.nameList.getSelectedValue();
		if( selectedName == null )
			return;

		// create dialog to ask for new name
		NameInputPanel dialog = new NameInputPanel( owner );
		dialog.nameField.setText( selectedName );
		nameField = dialog.nameField;

		// show ok/cancel dialog
		boolean ok = Dialogs.showDialog( owner, tC.a( 261 ), dialog, this );
		nameField = null;
		if( !ok )
			return;

		String newName = dialog.nameField.getText();
		if( selectedName.equals( newName ) )
			return;

		// update resource bundle name mappings
		String v = (String) owner.nameMappings.get( selectedName );
		// A name with no mapping yet takes its value from the bundle source, and the new name
		// keeps the same value as the old one.
		if( v == null )
			v = owner.bundleSource.lookup( selectedName );
		owner.nameMappings.put( newName, v );
		// The new name is taken off the removed list in case it was removed earlier, and the old
		// name is marked as removed.
		owner.removedNames.remove( newName );
		owner.removedNames.add( selectedName );

		// update list model
		SortedListModel model = (SortedListModel) owner.nameList.getModel();
		model.removeElement( selectedName );
		model.addElement( newName );

		// update selection
		owner.nameList.clearSelection();
		owner.nameList.setSelectedValue( newName, true );
	}

	@Override
	public boolean buttonPressed( StandardDialog dialog, int buttonNo ) {
		// Buttons other than OK close the dialog without validation, and an unchanged name is
		// accepted as it is.
		if( buttonNo != 0 )
			return true;

		// ok button pressed --> validate input
		String newName = nameField.getText();
		if( selectedName.equals( newName ) )
			return true;
		return owner.validateNewName( newName, dialog );
	}
}
