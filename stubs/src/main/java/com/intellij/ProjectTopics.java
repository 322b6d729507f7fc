package com.intellij;

import com.intellij.openapi.roots.ModuleRootListener;
import com.intellij.util.messages.Topic;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the project message bus topics.
 */
public class ProjectTopics
{
	public static final Topic<ModuleRootListener> PROJECT_ROOTS = new Topic<>( "project root changes", ModuleRootListener.class );
}
