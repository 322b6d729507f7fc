/*
 * Swing action that calls the owner FormSpecsEditor's clear method on each activation and ignores
 * the event.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClearAction
	extends AbstractAction
{
	final FormSpecsEditor owner;

	ClearAction( FormSpecsEditor owner ) {
		super();
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		owner.clear();
	}
}
