/*
 * Builds a menu of toggle actions for a text field from a flat array read as triples: menu text,
 * the text to set (null sets an empty string), and an optional subtitle.
 */
package com.garvodor;

import javax.swing.JTextField;

public class TextFieldActionsMenu
	extends ActionGroup
{
	public TextFieldActionsMenu( JTextField textField, Object[] definition ) {
		// creates actions and add them to this menu
		for( int i = 0; i < definition.length; i += 3 ) {
			String text = (String) definition[i];
			Object setText = definition[i + 1];
			Object description = definition[i + 2];

			if( description != null )
				text = SwingHelper.withSubtitle( text, description.toString() );

			addAction( new SetTextToggleAction( textField, text,
				(setText != null) ? setText.toString() : "" ) );
		}
	}
}
