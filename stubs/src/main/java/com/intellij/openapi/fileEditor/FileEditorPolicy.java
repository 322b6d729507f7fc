package com.intellij.openapi.fileEditor;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: where a provided editor goes beside the default text editor.
 */
public enum FileEditorPolicy
{
	NONE, HIDE_DEFAULT_EDITOR, PLACE_BEFORE_DEFAULT_EDITOR, PLACE_AFTER_DEFAULT_EDITOR
}
