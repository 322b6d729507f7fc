package com.intellij.openapi.editor;

import javax.swing.JTextArea;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the caret of an editor.
 */
public class CaretModel
{
	private final JTextArea textArea;

	CaretModel( JTextArea textArea ) {
		this.textArea = textArea;
	}

	public void moveToOffset( int offset ) {
		textArea.setCaretPosition( Math.min( offset, textArea.getDocument().getLength() ) );
	}
}
