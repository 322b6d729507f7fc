/*
 * Fills the group with SetTextAction entries built from a flat array read in triples: a text
 * pattern, a value and an optional description.
 */
package com.garvodor;

import javax.swing.JTextField;

/**
 * Contains actions that set the text of a component.
 *
 */
@SuppressWarnings("serial")
public class TextChoiceGroupAction
	extends ActionGroup
{
	public TextChoiceGroupAction( JTextField field, Object[] choices  ) {
		// Example: {"Width {0}", 100, "px"} gives the entry text "Width px" and the value "100". A
		// length that is not a multiple of three throws ArrayIndexOutOfBoundsException.
		for( int i = 0; i < choices.length; i += 3 ) {
			String i18nKey = (String) choices[i];
			Object value = choices[i+1];
			Object description = choices[i+2];

			String text = i18nKey;
			if( description != null )
				text = java.text.MessageFormat.format( text, description.toString() );

			// A null value becomes "", so the entry clears the field and is selected when the
			// field is blank.
			addAction( new SetTextAction( field, text, (value != null) ? value.toString() : "" ) );
		}
	}
}
