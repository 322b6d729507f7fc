/*
 * Trailing entry of BindingActionMenu that opens the binding dialog for the menu's first
 * component, passing null for both the binding and the property name.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Open the binding edit dialog for the selected component.
 */
class OpenBindingAction
	extends BaseAction
{
	final BindingActionMenu owner;

	public OpenBindingAction( BindingActionMenu owner ) {
		this.owner = owner;

		BindingResources.applyActionText( this, 5376 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		BindingUtils.showBindingDialog( getWindow( e ), owner.designContext, null, owner.components[0].getName(), null );
	}
}
