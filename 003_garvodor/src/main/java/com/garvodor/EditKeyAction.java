/*
 * Replaces the selected exclusion key. The dialog is prefilled with the item's raw key. Only a
 * result of 0 removes the old item and adds a new one, built by parseKeyEntry from the string
 * returned by hasHelp, and selects it. Any other result leaves the list unchanged.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action for EditButton in localization preference panel.
 */
class EditKeyAction
	extends AbstractAction
{
	final LocalizationPreferences owner;

	EditKeyAction(LocalizationPreferences localizationPreferences) {
		owner = localizationPreferences;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		LabeledValue item = owner.excludeList.getSelectedValue();

		ExcludePropertyDialog dialog = ExcludePropertyDialog.create( owner );
		dialog.setTitle( BundleMessages.getText( 1537 ) );
		dialog.setExcludeKey( (String) item.value );
		if( dialog.showAndGetResult() != 0 )
			return;

		owner.keyListModel.removeElement( item );

		String key = dialog.hasHelp();
		item = owner.parseKeyEntry( key );
		owner.keyListModel.addElement( item );
		owner.excludeList.setSelectedValue( item, true );
	}
}
