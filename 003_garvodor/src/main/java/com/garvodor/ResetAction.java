/*
 * Swing action that calls the owner FormSpecsEditor's reset method on each activation and ignores
 * the event.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResetAction
	extends AbstractAction
{
	final FormSpecsEditor owner;

	ResetAction( FormSpecsEditor owner ) {
		super();
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		owner.reset();
	}
}
