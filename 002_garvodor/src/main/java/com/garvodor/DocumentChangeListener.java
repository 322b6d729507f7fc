/*
 * Forwards text insertions and removals in a Swing document to
 * CodeTemplatesDialog.updateResetButton, so the reset button follows every edit.
 */
package com.garvodor;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener
	implements DocumentListener
{
	final CodeTemplatesDialog owner;

	DocumentChangeListener( CodeTemplatesDialog owner ) {
		this.owner = owner;
	}

	@Override
	public void changedUpdate( DocumentEvent e ) {
		// ignore
	}

	@Override
	public void insertUpdate( DocumentEvent e ) {
		owner.updateResetButton();
	}

	@Override
	public void removeUpdate( DocumentEvent e ) {
		owner.updateResetButton();
	}
}
