/*
 * A Swing action that ignores its event and calls runCommand on the CommandHandler it was built
 * with.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Forwards {@link #actionPerformed} to {@link CommandHandler#runCommand}.
 */
class ForwardingAction2
	extends AbstractAction
{
	final CommandHandler owner;

	ForwardingAction2( CommandHandler owner ) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		owner.runCommand();
	}
}
