/*
 * A menu entry that writes a fixed value into a text field. It starts out selected when the
 * field's trimmed text equals the value; for example, text " 10 " and value "10" select it. A null
 * value throws NullPointerException in the constructor.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.JTextField;

/**
 * Sets the text of a component.
 *
 */
@SuppressWarnings("serial")
public class SetTextAction
	extends BaseAction
{
	private final JTextField field;
	private final String value;

	public SetTextAction( JTextField field, String text, String value ) {
		super( text, null, 2 );

		this.field = field;
		this.value = value;

		// Trimming means surrounding spaces in the field do not stop the entry from showing as
		// selected.
		setSelected( value.equals( field.getText().trim() ) );
	}
	
	@Override
	public void actionPerformed( ActionEvent e ) {
		field.setText( value );
	}
}
