package com.intellij.openapi.roots;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a listener of module root changes (topic ProjectTopics.PROJECT_ROOTS).
 */
public interface ModuleRootListener
{
	default void beforeRootsChange( ModuleRootEvent event ) {
	}

	default void rootsChanged( ModuleRootEvent event ) {
	}
}
