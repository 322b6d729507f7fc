/*
 * Swing action that calls the owner FormSpecsEditor's pause method on each activation and ignores
 * the event.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PauseAction
	extends AbstractAction
{
	final FormSpecsEditor owner;

	PauseAction( FormSpecsEditor owner ) {
		super();
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		owner.pause();
	}
}
