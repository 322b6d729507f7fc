package com.intellij.openapi.editor;

import java.awt.Rectangle;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: scrolls an editor.
 */
public class ScrollingModel
{
	private final JTextArea textArea;

	ScrollingModel( JTextArea textArea ) {
		this.textArea = textArea;
	}

	public void scrollToCaret( ScrollType scrollType ) {
		try {
			Rectangle r = textArea.modelToView2D( textArea.getCaretPosition() ).getBounds();
			textArea.scrollRectToVisible( r );
		} catch( BadLocationException ex ) {
			// caret outside the text: nothing to show
		}
	}
}
