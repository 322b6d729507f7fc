/*
 * Context action that removes an event property's event from its component.
 */
package com.garvodor;

import com.garvodor.model.FormEvent;

import java.awt.event.ActionEvent;

/**
 * Action that removes an event.
 */
class RemoveEventAction
	extends ContextAwareAction
{
	public RemoveEventAction() {
		ResourceMessages.addMenuItems( this, 2063 );
	}

	@Override
	protected boolean isApplicable( BindingHandle property ) {
		return property instanceof EventProperty;
	}

	@Override
	protected void performAction( BindingHandle property, ActionEvent e ) {
		// Stops before any change when the model refuses editing.
		if( !model.ensureEditable() )
			return;

		FormEvent event = ((EventProperty)property).event;
		// An event no longer attached to a component is left alone.
		if( event.getComponent() != null )
			event.getComponent().removeEvent( event );
	}
}
