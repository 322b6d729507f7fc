package com.intellij.ide.structureView;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a listener of structure model changes.
 */
public interface ModelListener
{
}
