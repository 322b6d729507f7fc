package com.intellij.openapi.components;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a project component (created per project, told of open and close).
 */
public interface ProjectComponent
	extends BaseComponent
{
	default void projectOpened() {
	}

	default void projectClosed() {
	}
}
