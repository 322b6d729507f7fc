/*
 * Swing action that calls the owner FormSpecsEditor's run method on each activation and ignores
 * the event.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RunAction
	extends AbstractAction
{
	final FormSpecsEditor owner;

	RunAction( FormSpecsEditor owner ) {
		super();
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		owner.run();
	}
}
