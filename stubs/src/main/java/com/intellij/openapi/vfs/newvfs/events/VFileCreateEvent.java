package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a created file.
 */
public class VFileCreateEvent
	extends VFileEvent
{
	public VFileCreateEvent( Object requestor, VirtualFile file ) {
		super( requestor, file );
	}
}
