package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a file change in a batch.
 */
public abstract class VFileEvent
{
	private final Object requestor;
	private final VirtualFile file;

	protected VFileEvent( Object requestor, VirtualFile file ) {
		this.requestor = requestor;
		this.file = file;
	}

	public Object getRequestor() {
		return requestor;
	}

	public VirtualFile getFile() {
		return file;
	}

	public String getPath() {
		return file.getPath();
	}
}
