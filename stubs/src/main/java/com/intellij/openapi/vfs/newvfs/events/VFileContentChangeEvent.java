package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: new contents of a file.
 */
public class VFileContentChangeEvent
	extends VFileEvent
{
	public VFileContentChangeEvent( Object requestor, VirtualFile file ) {
		super( requestor, file );
	}
}
