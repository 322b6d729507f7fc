/*
 * Swing action that forwards each invocation to its command handler's remove method and ignores
 * the event.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RemoveAction
	extends AbstractAction
{
	final CommandHandler owner;

	RemoveAction(CommandHandler commandHandler) {
		owner = commandHandler;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		owner.remove();
	}
}
