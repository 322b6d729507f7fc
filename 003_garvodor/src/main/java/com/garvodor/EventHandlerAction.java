/*
 * Opens the handler editor for a single selected event property and is marked as the default
 * action for it.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;

import java.awt.event.ActionEvent;

/**
 * Default action for event properties that edits the event handler.
 */
class EventHandlerAction
	extends ContextAwareAction
{
	public EventHandlerAction() {
		// set texts
		ResourceMessages.addMenuItems( this, 2058 );

		// use as default action
		putValue( "DefaultAction", Boolean.TRUE );
	}

	@Override
	protected Boolean isEnabledFor( BindingHandle []multiProperties ) {
		// Enabled only when exactly one property is selected and that property is an event
		// property.
		return multiProperties.length == 1 && isApplicable( multiProperties[0] );
	}

	@Override
	protected boolean isApplicable( BindingHandle property ) {
		return property instanceof EventProperty;
	}

	@Override
	protected void performAction( BindingHandle property, ActionEvent e ) {
		FormEvent event = ((EventProperty)property).event;
		// Wraps the event's component in a one-element array for the shared event handler editor.
		EventHandlerMenu.editEventHandler( getSourceComponent( e ), model, new FormComponent[] { event.getComponent() }, event );
	}
}
