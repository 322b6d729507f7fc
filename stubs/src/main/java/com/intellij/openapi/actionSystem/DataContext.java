package com.intellij.openapi.actionSystem;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the data an action sees.
 */
public interface DataContext
{
	Object getData( String dataId );
}
