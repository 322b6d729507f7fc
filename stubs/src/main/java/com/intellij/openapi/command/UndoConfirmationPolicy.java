package com.intellij.openapi.command;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: whether undoing a command asks first.
 */
public enum UndoConfirmationPolicy
{
	DEFAULT, DO_NOT_REQUEST_CONFIRMATION, REQUEST_CONFIRMATION
}
