/*
 * Swing action that calls the owner FormSpecsEditor's stepBack with -1 on each activation and
 * ignores the event.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class StepBackAction
	extends AbstractAction
{
	final FormSpecsEditor owner;

	StepBackAction( FormSpecsEditor owner ) {
		super();
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		owner.stepBack( -1 );
	}
}
