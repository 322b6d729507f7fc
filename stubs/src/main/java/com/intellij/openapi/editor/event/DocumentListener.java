package com.intellij.openapi.editor.event;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a listener of document changes.
 */
public interface DocumentListener
{
	default void beforeDocumentChange( DocumentEvent event ) {
	}

	default void documentChanged( DocumentEvent event ) {
	}
}
