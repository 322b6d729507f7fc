/*
 * Popup and keyboard action that hands the panel's selected binding group, or null when no row is
 * selected, to the add-group dialog helper.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;

import java.awt.event.ActionEvent;

class AddBindingGroupAction
	extends BaseAction
{
	final BindingsPanel owner;

	AddBindingGroupAction( BindingsPanel owner ) {
		this.owner = owner;

		BindingStrings.applyActions( this, 512 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		FormBindingGroup toExtract = owner.getSelectedBindingGroup();
		BindingDialogs.addGroup( owner, owner.designer, toExtract, null, null );
	}
}
