package com.intellij.openapi.fileTypes;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: receives the file types a factory creates.
 */
public interface FileTypeConsumer
{
	void consume( FileType fileType, String extensions );
}
