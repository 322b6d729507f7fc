package com.intellij.openapi.fileTypes;

import com.intellij.openapi.vfs.VirtualFile;
import javax.swing.Icon;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a kind of file.
 */
public interface FileType
{
	String getName();

	String getDescription();

	String getDefaultExtension();

	Icon getIcon();

	boolean isBinary();

	default boolean isReadOnly() {
		return false;
	}

	default String getCharset( VirtualFile file, byte[] content ) {
		return null;
	}
}
