package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a deleted file.
 */
public class VFileDeleteEvent
	extends VFileEvent
{
	public VFileDeleteEvent( Object requestor, VirtualFile file ) {
		super( requestor, file );
	}
}
