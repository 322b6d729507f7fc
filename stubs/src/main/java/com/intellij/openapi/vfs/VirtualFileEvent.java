package com.intellij.openapi.vfs;

import java.util.EventObject;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a file change.
 */
public class VirtualFileEvent
	extends EventObject
{
	private final VirtualFile file;
	private final String fileName;
	private final VirtualFile parent;

	public VirtualFileEvent( Object requestor, VirtualFile file, String fileName, VirtualFile parent ) {
		// A null requestor reads back as the file; the platform gives null.
		super( (requestor != null) ? requestor : file );
		this.file = file;
		this.fileName = fileName;
		this.parent = parent;
	}

	public VirtualFile getFile() {
		return file;
	}

	public String getFileName() {
		return fileName;
	}

	public VirtualFile getParent() {
		return parent;
	}

	public Object getRequestor() {
		return getSource();
	}
}
