package com.intellij.openapi.fileEditor;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: an empty document saving listener to extend.
 */
public abstract class FileDocumentManagerAdapter
	implements FileDocumentManagerListener
{
}
