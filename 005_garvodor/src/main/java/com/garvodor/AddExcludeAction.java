/*
 * Adds an exclude entry: it opens an ExcludePropertyDialog over the owning panel, turns the
 * entered key into a list entry with parseExcludeItem, appends it to the panel's list model, then
 * selects it and scrolls to it.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * ACTION: Add excluded property of externalizing settings.
 * <p>
 * INVOCATION: {@link ExternalizeSettingsPanel#addAction}
 */
class AddExcludeAction extends AbstractAction {
	@SuppressWarnings("hiding")
	final ExternalizeSettingsPanel owner;

	AddExcludeAction( ExternalizeSettingsPanel owner ) {
		this.owner = owner;
	}

    @Override
	public void actionPerformed( ActionEvent e ) {
		ExcludePropertyDialog dlg = ExcludePropertyDialog.create( owner );
		dlg.setTitle( BundleMessages.getText( 1536 ) );
		// Any result other than 0 leaves the list unchanged.
		if( dlg.showAndGetResult() != 0 )
			return;

		String exclude = dlg.hasHelp();
		LabeledValue value = owner.parseExcludeItem( exclude );
		owner.listModel.addElement( value );

		owner.excludeList.setSelectedValue( value, true );
	}
}
