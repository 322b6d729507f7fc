package com.intellij.openapi.editor.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the listeners of all documents.
 */
public class EditorEventMulticaster
{
	private final List<DocumentListener> listeners = new ArrayList<>();

	public void addDocumentListener( DocumentListener listener ) {
		listeners.add( listener );
	}

	public void removeDocumentListener( DocumentListener listener ) {
		listeners.remove( listener );
	}

	public List<DocumentListener> getListeners() {
		return new ArrayList<>( listeners );
	}
}
