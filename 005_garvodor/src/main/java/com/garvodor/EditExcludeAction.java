/*
 * Replaces the selected exclude entry: the dialog is prefilled from the selected item's stored
 * key, and on a result of 0 the old entry is removed and a freshly parsed one is added and
 * selected.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * ACTION: Edit excluded property of externalizing settings.
 * <p>
 * INVOCATION: {@link ExternalizeSettingsPanel#editAction}
 */
class EditExcludeAction extends AbstractAction {
	@SuppressWarnings("hiding")
	final ExternalizeSettingsPanel owner;

	EditExcludeAction( ExternalizeSettingsPanel owner ) {
		this.owner = owner;
	}

    @Override
	public void actionPerformed( ActionEvent e ) {
		LabeledValue selected = (LabeledValue) owner.excludeList.getSelectedValue();

		ExcludePropertyDialog dlg = ExcludePropertyDialog.create( owner );
		dlg.setTitle( BundleMessages.getText( 1537 ) );
		dlg.setExcludeKey( (String) selected.value );
		if( dlg.showAndGetResult() != 0 )
			return;

		// Removing only after a result of 0 means a cancelled edit keeps the original entry in the
		// list.
		owner.listModel.removeElement( selected );

		String exclude = dlg.hasHelp();
		LabeledValue value = owner.parseExcludeItem( exclude );
		owner.listModel.addElement( value );

		owner.excludeList.setSelectedValue( value, true );
	}
}
