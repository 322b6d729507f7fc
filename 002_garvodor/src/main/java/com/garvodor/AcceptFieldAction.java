package com.garvodor;

import java.awt.event.ActionEvent;
import java.text.ParseException;

import javax.swing.AbstractAction;
import javax.swing.JFormattedTextField;
import javax.swing.UIManager;

/**
 * The ENTER action of a formatted text field: commits the edited text to the
 * field's value; an invalid text is refused with the look and feel's error feedback.
 */
class AcceptFieldAction
	extends AbstractAction
{
	private final JFormattedTextField textField;

	AcceptFieldAction( JFormattedTextField textField ) {
		this.textField = textField;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		try {
			textField.commitEdit();
		} catch( ParseException ex ) {
			UIManager.getLookAndFeel().provideErrorFeedback( textField );
		}
	}
}
