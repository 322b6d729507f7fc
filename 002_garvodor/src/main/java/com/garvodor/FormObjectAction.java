package com.garvodor;

import java.awt.event.ActionEvent;

class FormObjectAction
	extends BaseAction2
{

	FormObjectAction() {
		MessageBundle.addMessageActions( this, 5120 );
	}

	@Override
	protected boolean isEnabledFor( BindingHandle value ) {
		// Applies only to ComponentProperty values that report canExternalize. applyTo relies on this
		// for its cast.
		return value instanceof ComponentProperty
			&& ((ComponentProperty) value).canExternalize();
	}

	@Override
	protected void performFor( BindingHandle value, ActionEvent e ) {
		((ComponentProperty) value).externalize();
	}
}
