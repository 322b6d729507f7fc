package com.intellij.openapi.command.undo;

import com.intellij.openapi.util.Key;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: user data keys of the undo system.
 */
public class UndoConstants
{
	public static final Key<Boolean> DONT_RECORD_UNDO = Key.create( "DONT_RECORD_UNDO" );
}
