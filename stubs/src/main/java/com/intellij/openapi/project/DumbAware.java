package com.intellij.openapi.project;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: marks what works while the IDE indexes.
 */
public interface DumbAware
{
}
