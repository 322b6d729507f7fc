/*
 * Defers an action call: when the event queue runs it, the stored event reaches the action only if
 * the action is enabled at that moment.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.Action;

class ActionRunnable
	implements Runnable
{
	final Action action;
	final ActionEvent event;
	final GotoMethodAction owner;

	ActionRunnable( GotoMethodAction owner, Action action, ActionEvent event ) {
		this.owner = owner;
		this.action = action;
		this.event = event;
	}

	@Override
	public void run() {
		// The enabled state is checked at run time, not when the runnable was queued.
		if( action.isEnabled() )
			action.actionPerformed( event );
	}
}
