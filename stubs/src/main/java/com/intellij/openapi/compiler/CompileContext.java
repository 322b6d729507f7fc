package com.intellij.openapi.compiler;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the context of a compilation.
 */
public interface CompileContext
{
}
