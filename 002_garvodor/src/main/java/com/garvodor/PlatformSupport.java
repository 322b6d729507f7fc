package com.garvodor;

/**
 * What the host plug-in hands to the designer at its start: the factory of its dialogs.
 */
class PlatformSupport
{
	private static EditorFactory editorFactory;

	static void registerEditorFactory( EditorFactory factory ) {
		editorFactory = factory;
	}
}
