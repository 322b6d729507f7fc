package com.intellij.navigation;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: how a node is shown.
 */
public interface ItemPresentation
{
}
