package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a copied file.
 */
public class VFileCopyEvent
	extends VFileEvent
{
	private final VirtualFile newParent;
	private final String newChildName;

	public VFileCopyEvent( Object requestor, VirtualFile file, VirtualFile newParent, String newChildName ) {
		super( requestor, file );
		this.newParent = newParent;
		this.newChildName = newChildName;
	}

	public VirtualFile getNewParent() {
		return newParent;
	}

	public String getNewChildName() {
		return newChildName;
	}
}
