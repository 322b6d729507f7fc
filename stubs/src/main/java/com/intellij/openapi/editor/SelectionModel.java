package com.intellij.openapi.editor;

import javax.swing.JTextArea;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the selection of an editor.
 */
public class SelectionModel
{
	private final JTextArea textArea;

	SelectionModel( JTextArea textArea ) {
		this.textArea = textArea;
	}

	public void setSelection( int startOffset, int endOffset ) {
		textArea.select( startOffset, endOffset );
	}

}
