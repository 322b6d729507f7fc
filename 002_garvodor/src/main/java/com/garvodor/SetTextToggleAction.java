/*
 * Action that writes a fixed value into a text field when performed; it starts selected only if
 * the field's trimmed text already equals that value.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.JTextField;

public class SetTextToggleAction
	extends SharedAction
{
	private final JTextField textField;
	private final String textValue;

	public
	SetTextToggleAction( JTextField textField, String text, String textValue ) {
		super( text, null, 2 );

		this.textField = textField;
		this.textValue = textValue;

		setSelected( textValue.equals( textField.getText().trim() ) );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		textField.setText( textValue );
	}
}
