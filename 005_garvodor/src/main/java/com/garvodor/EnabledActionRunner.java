/*
 * Runnable queued on the event thread that forwards the stored ActionEvent to the action, but only
 * when the action is enabled at the time it runs.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.Action;

class EnabledActionRunner
	implements Runnable
{
	final Action action;
	final ActionEvent e;
	final AddEventHandlerAction owner;

	EnabledActionRunner( AddEventHandlerAction owner, Action action, ActionEvent e )
	{
		this.owner = owner;
		this.action = action;
		this.e = e;
	}

	@Override
	public void run()
	{
		if( action.isEnabled() )
			action.actionPerformed( e );
	}
}
