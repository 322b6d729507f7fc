package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a moved file.
 */
public class VFileMoveEvent
	extends VFileEvent
{
	private final VirtualFile oldParent;
	private final VirtualFile newParent;

	public VFileMoveEvent( Object requestor, VirtualFile file, VirtualFile oldParent, VirtualFile newParent ) {
		super( requestor, file );
		this.oldParent = oldParent;
		this.newParent = newParent;
	}

	public VirtualFile getOldParent() {
		return oldParent;
	}

	public VirtualFile getNewParent() {
		return newParent;
	}
}
