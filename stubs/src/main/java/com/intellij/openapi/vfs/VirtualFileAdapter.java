package com.intellij.openapi.vfs;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: an empty file listener to extend.
 */
public abstract class VirtualFileAdapter
	implements VirtualFileListener
{
}
