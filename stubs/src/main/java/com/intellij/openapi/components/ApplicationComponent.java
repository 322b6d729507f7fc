package com.intellij.openapi.components;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: an application component (created at start, initComponent called).
 */
public interface ApplicationComponent
	extends BaseComponent
{
}
