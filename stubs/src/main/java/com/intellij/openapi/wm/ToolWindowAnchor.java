package com.intellij.openapi.wm;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the side a tool window sits on.
 */
public enum ToolWindowAnchor
{
	TOP, LEFT, BOTTOM, RIGHT
}
