package com.intellij.openapi.vfs;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a file move.
 */
public class VirtualFileMoveEvent
	extends VirtualFileEvent
{
	private final VirtualFile oldParent;

	public VirtualFileMoveEvent( Object requestor, VirtualFile file, VirtualFile oldParent, VirtualFile newParent ) {
		super( requestor, file, file.getName(), newParent );
		this.oldParent = oldParent;
	}

	public VirtualFile getOldParent() {
		return oldParent;
	}
}
