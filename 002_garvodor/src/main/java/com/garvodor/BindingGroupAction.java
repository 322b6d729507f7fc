/*
 * Action that opens the BindingUtils binding group editor for the group currently selected in the
 * form selection, inside that selection's form editor.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;

import java.awt.event.ActionEvent;

/**
 * Binding Group action.
 */
class BindingGroupAction
	extends SharedAction
{
	final FormSelection bindingPanel;

	BindingGroupAction( FormSelection bindingPanel ) {
		super();

		this.bindingPanel = bindingPanel;

		ActionSupport.applyActions( this, 512 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		FormBindingGroup bindingGroup = bindingPanel.getSelectedBindingGroup();
		BindingUtils.editBindingGroup( bindingPanel, bindingPanel.formEditor, bindingGroup, null, null );
	}
}
