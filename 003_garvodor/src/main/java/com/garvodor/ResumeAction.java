/*
 * Swing action that calls the owner FormSpecsEditor's resume method on each activation and ignores
 * the event.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResumeAction
	extends AbstractAction
{
	final FormSpecsEditor owner;

	ResumeAction( FormSpecsEditor owner ) {
		super();
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		owner.resume();
	}
}
