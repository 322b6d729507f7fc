/*
 * A context action, enabled only for form event nodes, that removes the node's event from its
 * owning component.
 */
package com.garvodor;

import com.garvodor.model.FormEvent;

import java.awt.event.ActionEvent;

/**
 * Action to remove the selected event from the form.
 *
 */
class RemoveEventAction
	extends BaseAction2
{
	public RemoveEventAction() {
		MessageBundle.addMessageActions(this, 2063);
	}

	@Override
	protected boolean isEnabledFor( BindingHandle selected ) {
		return selected instanceof FormEventNode;
	}

	@Override
	protected void performFor( BindingHandle selected, ActionEvent e ) {
		// The action does nothing when ChangeGuard forbids changes. An event with no component is
		// also left in place.
		if( !ChangeGuard.isAllowed() )
			return;

		FormEvent event = ((FormEventNode)selected).event;
		if( event.getComponent() != null )
			event.getComponent().removeEvent(event);
	}
}
