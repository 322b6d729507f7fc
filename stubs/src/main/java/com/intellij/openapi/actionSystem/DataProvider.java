package com.intellij.openapi.actionSystem;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a component that answers data by id.
 */
public interface DataProvider
{
	Object getData( String dataId );
}
