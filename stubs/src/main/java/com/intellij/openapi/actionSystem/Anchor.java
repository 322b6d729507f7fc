package com.intellij.openapi.actionSystem;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: where an action goes in a group.
 */
public enum Anchor
{
	FIRST, LAST, BEFORE, AFTER
}
