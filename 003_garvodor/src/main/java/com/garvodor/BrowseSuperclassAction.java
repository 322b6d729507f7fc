/*
 * Lets the user add a template by copying an existing one or starting from empty text.
 * actionPerformed builds the list of source names, shows a TemplatePanel in an input dialog, and
 * stores the new text in the owner's editedTexts. It also removes the name from removedNames and
 * adds it to the template list. While the dialog is open, buttonPressed validates the typed name
 * through the owner. nameField is set only for the duration of that dialog.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JTextField;

class BrowseSuperclassAction
	extends AbstractAction
	implements ButtonPressListener
{
	final TemplatesPanel owner;
	/**
	 * Holds the dialog's name field only while showInputDialog runs, so buttonPressed can read it;
	 * it is null at all other times.
	 */
	private JTextField nameField;

	BrowseSuperclassAction( TemplatesPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// build list of assignable classes
		ArrayList<String> assignableClasses = new ArrayList<>();
		String noneClassName = DialogStrings.getString( DialogStrings.EMPTY_TEMPLATE_NAME );
		// The "none" entry is always first, and choosing it gives the new template empty text.
		assignableClasses.add( noneClassName );
		for( String templateName : owner.templateStore.listPackages() ) {
			if( isSelectableClass( templateName ) && !owner.removedNames.contains( templateName ) )	// template not already removed?
				assignableClasses.add( templateName );
		}
		// Edited templates may be new and absent from the store, so they are appended when not
		// already listed; this avoids duplicates such as a stored name that was also edited.
		for( String templateName : owner.editedTexts.keySet() ) {
			if( isSelectableClass( templateName ) && !assignableClasses.contains( templateName ) )
				assignableClasses.add( templateName );
		}

		// create and show dialog
		TemplatePanel dialogPanel = new TemplatePanel();
		dialogPanel.copyFromCombo.setModel( new DefaultComboBoxModel<>( assignableClasses.toArray( new String[assignableClasses.size()] ) ) );
		dialogPanel.copyFromCombo.setSelectedItem( "_class" );
		dialogPanel.copyFromCombo.setRenderer( new ClassNameCellRenderer( this, dialogPanel.copyFromCombo ) );
		// Must be set before the dialog opens because buttonPressed, called from inside
		// showInputDialog, dereferences it.
		nameField = dialogPanel.superclassField;
		boolean ok = Dialogs.showInputDialog( owner, DialogStrings.getString( DialogStrings.NEW_TEMPLATE ), dialogPanel, this );
		nameField = null;
		if( !ok )
			return;

		// determine source text
		String text = "";
		String sourceName = (String) dialogPanel.copyFromCombo.getSelectedItem();
		// A null selection or the "none" entry keeps the empty text.
		if( sourceName != null && !sourceName.equals( noneClassName ) ) {
			// get text of source template
			text = owner.editedTexts.get( sourceName );
			// Edited text takes precedence over the stored template, so unsaved edits are what
			// gets copied.
			if( text == null )	// not edited
				text = owner.templateStore.getTemplate( sourceName );
		}

		// add new template
		String name = dialogPanel.superclassField.getText();
		owner.editedTexts.put( name, text );
		// Re-adding a name that was removed earlier cancels that pending removal.
		owner.removedNames.remove( name );

		// select added template (in gui)
		((SortedListModel<String>)owner.templateList.getModel()).addElement( name );
		// Clearing first leaves only the new template selected; the true argument scrolls it into
		// view.
		owner.templateList.clearSelection();
		owner.templateList.setSelectedValue( name, true );
	}

	/**
	 * Names starting with an underscore are hidden, except "_class": "_base" is rejected, while
	 * "_class" and "Foo" are accepted.
	 */
	private boolean isSelectableClass( String className ) {
		return !className.startsWith( "_" ) || className.equals( "_class" );
	}

	@Override
	public boolean buttonPressed( StandardDialog actionComponent, int button ) {
		// Only button 0 is validated; any other button closes the dialog unchecked.
		if( button != 0 )
			return true;

		// check whether template name is valid/unique
		String name = nameField.getText();
		return owner.checkTemplateName( name, actionComponent );
	}
}
