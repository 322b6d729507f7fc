/*
 * Rechecks the panel's reset button after each insertion into or removal from the template
 * editor's document; attribute-only changes are ignored because they leave the text as it is.
 */
package com.garvodor;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class TemplateTextListener
	implements DocumentListener
{
	final TemplatesPanel owner;

	TemplateTextListener( TemplatesPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void changedUpdate( DocumentEvent e ) {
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
