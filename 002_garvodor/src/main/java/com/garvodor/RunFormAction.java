/*
 * Swing action that forwards each activation to runForm() on the held CommandHandler.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RunFormAction
	extends AbstractAction
{
	final CommandHandler form;

	RunFormAction( CommandHandler form ) {
		this.form = form;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		form.runForm();
	}
}
