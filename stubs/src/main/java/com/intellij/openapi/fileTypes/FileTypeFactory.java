package com.intellij.openapi.fileTypes;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: registers file types.
 */
public abstract class FileTypeFactory
{
	public abstract void createFileTypes( FileTypeConsumer consumer );
}
