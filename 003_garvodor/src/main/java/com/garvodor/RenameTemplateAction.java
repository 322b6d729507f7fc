/*
 * Renames the selected template of a TemplatesPanel through an input dialog, serving both as the
 * button's action and as the dialog's button listener. actionPerformed opens the dialog prefilled
 * with the old name, and buttonPressed validates the typed name when OK is pressed. After a
 * confirmed change the text moves to the new name and the old name is marked removed.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextField;

class RenameTemplateAction
	extends AbstractAction
	implements ButtonPressListener
{
	private String oldName;
	private JTextField nameField;
	final TemplatesPanel owner;

	RenameTemplateAction( TemplatesPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// get selected template
		oldName = owner.templateList.getSelectedValue();
		if( oldName == null )
			return;

		// create dialog
		SuperclassChooserPanel panel = new SuperclassChooserPanel( owner );
		panel.superclassField.setText( oldName );
		// Kept in a field only while the dialog is open, so buttonPressed can read the typed name.
		nameField = panel.superclassField;

		// show dialog
		boolean ok = Dialogs.showInputDialog( owner,
			DialogStrings.getString( DialogStrings.EDIT_TEMPLATE_TITLE ),
			panel, this );
		nameField = null;
		if( !ok )
			return;

		String newName = panel.superclassField.getText();
		if( oldName.equals( newName ) )
			return;

		// get old template text
		String s = owner.editedTexts.get( oldName );
		if( s == null )
			s = owner.templateStore.getTemplate( oldName );
		owner.editedTexts.put( newName, s );

		// remove new name from removed names
		owner.removedNames.remove( newName );

		// remember old name as removed
		owner.removedNames.add( oldName );

		// change entry in list
		SortedListModel<String> listModel = (SortedListModel<String>) owner.templateList.getModel();
		listModel.removeElement( oldName );
		listModel.addElement( newName );
		// Clearing first makes the reselect fire a selection change, so the panel loads the
		// renamed entry.
		owner.templateList.clearSelection();
		owner.templateList.setSelectedValue( newName, true );
	}

	@Override
	public boolean buttonPressed( StandardDialog handle, int buttonIndex ) {
		// accept only OK button
		if( buttonIndex != 0 )
			return true;

		String name = nameField.getText();
		// An unchanged name skips validation, since the duplicate check would otherwise reject the
		// template's own name.
		if( oldName.equals( name ) )
			return true;

		return owner.checkTemplateName( name, handle );
	}
}
