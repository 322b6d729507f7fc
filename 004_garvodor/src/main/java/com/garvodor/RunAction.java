/*
 * Swing action that passes each action event on to its target's performAction.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RunAction
	extends AbstractAction
{
	final ActionTarget target;

	RunAction( ActionTarget target ) {
		this.target = target;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		target.performAction();
	}
}
