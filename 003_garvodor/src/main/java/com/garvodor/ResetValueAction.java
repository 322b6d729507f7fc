/*
 * Sets a property to null as a context action, offered only where the property allows null and run
 * only after the model agrees to be edited.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Sets the value of the selected component properties to null.
 */
@SuppressWarnings("serial")
class ResetValueAction
	extends ContextAwareAction
{
	ResetValueAction() {
		ResourceMessages.addMenuItems( this, ResourceMessages.SET_VALUE_NULL );
	}

	@Override
	protected boolean isApplicable( BindingHandle property ) {
		return property.canSetNull();
	}

	@Override
	protected void performAction( BindingHandle property, ActionEvent e ) {
		// If the model refuses editing, the property stays unchanged.
		if( !model.ensureEditable() )
			return;
		property.setNull();
	}
}
