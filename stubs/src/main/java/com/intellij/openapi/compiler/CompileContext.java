package com.intellij.openapi.compiler;

import com.intellij.openapi.project.Project;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the context of a compilation.
 */
public interface CompileContext
{
	Project getProject();
}
