package com.intellij.openapi.actionSystem;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the thread an action is updated on.
 */
public enum ActionUpdateThread
{
	EDT, BGT
}
