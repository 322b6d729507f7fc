/*
 * Applies a SpecTextArea's text to its SpecPropertyEditor when focus leaves; text the editor
 * rejects is dropped, and the editor keeps its previous value.
 */
package com.garvodor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class TextAreaFocusListener
	extends FocusAdapter
{
	final SpecTextArea textArea;
	final SpecPropertyEditor editor;

	TextAreaFocusListener( SpecPropertyEditor editor, SpecTextArea textArea ) {
		this.editor = editor;
		this.textArea = textArea;
	}

	@Override
	public void focusLost( FocusEvent e ) {
		try {
			editor.setAsText( textArea.getText() );
		} catch( IllegalArgumentException ex ) {
			// ignore
		}
	}
}
