package com.intellij.openapi.components;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a component of the application or a project.
 */
public interface BaseComponent
{
	default String getComponentName() {
		return getClass().getName();
	}

	default void initComponent() {
	}

	default void disposeComponent() {
	}
}
