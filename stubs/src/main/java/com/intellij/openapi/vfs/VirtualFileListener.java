package com.intellij.openapi.vfs;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a listener of file changes.
 */
public interface VirtualFileListener
{
	default void propertyChanged( VirtualFilePropertyEvent event ) {
	}

	default void contentsChanged( VirtualFileEvent event ) {
	}

	default void fileCreated( VirtualFileEvent event ) {
	}

	default void fileDeleted( VirtualFileEvent event ) {
	}

	default void fileMoved( VirtualFileMoveEvent event ) {
	}

	default void beforeFileDeletion( VirtualFileEvent event ) {
	}
}
