package com.intellij.openapi.editor;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: how to scroll to the caret.
 */
public enum ScrollType
{
	RELATIVE, CENTER, MAKE_VISIBLE, CENTER_UP, CENTER_DOWN
}
