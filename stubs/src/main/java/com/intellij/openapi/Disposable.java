package com.intellij.openapi;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: an object that is disposed with its parent.
 */
public interface Disposable
{
	void dispose();
}
