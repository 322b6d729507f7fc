package com.intellij.openapi.command.undo;

import com.intellij.openapi.editor.Document;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: undo helpers.
 */
public class UndoUtil
{
	public static void disableUndoFor( Document document ) {
		document.putUserData( UndoConstants.DONT_RECORD_UNDO, Boolean.TRUE );
	}
}
