package com.intellij.openapi.wm;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: how a tool window is shown.
 */
public enum ToolWindowType
{
	DOCKED, FLOATING, SLIDING, WINDOWED
}
