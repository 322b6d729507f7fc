package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** An action that does nothing. */
class NoOpAction
	extends AbstractAction
{
	final ActionOwner target;

	/**
	 * Enabled by default like any AbstractAction, so firing it is harmless.
	 */
	NoOpAction( ActionOwner owner )
	{
		target = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// do nothing
	}
}
