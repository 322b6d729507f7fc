package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormRoot;

import java.awt.event.ActionEvent;

class InsertBindingGroupAction
	extends BaseAction
{
	final BindingsPanel owner;

	InsertBindingGroupAction( BindingsPanel owner ) {
		this.owner = owner;

		BindingStrings.applyActions( this, 256 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		FormRoot root = owner.designer.getFormModel().getRoot();

		// insert new group after the selected group
		FormBindingGroup selGrp = owner.getSelectedBindingGroup();
		int index = (selGrp != null)
			? root.getBindingGroupIndex( selGrp ) + 1
			: -1;
		BindingDialogs.insertGroup( owner, owner.designer, index );
	}
}
