package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import java.util.List;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a listener of file change batches (topic VirtualFileManager.VFS_CHANGES).
 */
public interface BulkFileListener
{
	default void before( List<? extends VFileEvent> events ) {
	}

	default void after( List<? extends VFileEvent> events ) {
	}
}
