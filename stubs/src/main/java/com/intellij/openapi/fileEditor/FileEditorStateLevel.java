package com.intellij.openapi.fileEditor;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: how much editor state is asked for.
 */
public enum FileEditorStateLevel
{
	FULL, UNDO, NAVIGATION
}
