/*
 * Adds an exclusion key to the owner's list. It opens an ExcludePropertyDialog and goes on only
 * when the dialog returns 0. The string from hasHelp becomes a list item through parseKeyEntry, is
 * appended to keyListModel, and is then selected and scrolled into view.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action for AddButton in localization preference panel.
 */
class AddKeyAction
	extends AbstractAction
{
	final LocalizationPreferences owner;

	AddKeyAction(LocalizationPreferences localizationPreferences) {
		owner = localizationPreferences;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		ExcludePropertyDialog dialog = ExcludePropertyDialog.create( owner );
		dialog.setTitle( BundleMessages.getText( 1536 ) );
		if( dialog.showAndGetResult() != 0 )
			return;

		String key = dialog.hasHelp();
		LabeledValue item = owner.parseKeyEntry( key );
		owner.keyListModel.addElement( item );
		owner.excludeList.setSelectedValue( item, true );
	}
}
