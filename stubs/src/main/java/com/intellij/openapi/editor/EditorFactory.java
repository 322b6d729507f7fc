package com.intellij.openapi.editor;

import com.intellij.openapi.editor.event.EditorEventMulticaster;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: creates documents and holds the listeners of all documents.
 */
public class EditorFactory
{
	private static final EditorFactory instance = new EditorFactory();

	private final EditorEventMulticaster eventMulticaster = new EditorEventMulticaster();

	public static EditorFactory getInstance() {
		return instance;
	}

	public EditorEventMulticaster getEventMulticaster() {
		return eventMulticaster;
	}

}
