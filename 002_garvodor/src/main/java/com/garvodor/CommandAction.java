package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that lets the owner navigate with offset -1.
 *
 */
class CommandAction
	extends AbstractAction
{
	final CommandHandler owner;

	CommandAction(CommandHandler owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Always navigates with offset -1.
		owner.navigate(-1);
	}
}
