/*
 * Creates one subdirectory under the owner's virtual file inside a write action. Because run
 * cannot throw a checked exception, the new directory or the IOException comes back through the
 * two holders, which the caller reads after the action returns.
 */
package com.garvodor;

import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;

class CreateDirectoryTask implements Runnable {
	final ObjectHolder<VirtualFile> child;
	final String name;
	final ObjectHolder<IOException> exception;
	final VirtualFileNode owner;

	CreateDirectoryTask(VirtualFileNode owner, ObjectHolder<VirtualFile> child, String name,
						ObjectHolder<IOException> exception)
	{
		this.owner = owner;
		this.child = child;
		this.name = name;
		this.exception = exception;
	}

	@Override
	public void run() {
		try {
			// The owner's virtualFile must be set before this runs; this task is passed as the
			// requestor.
			child.value = owner.virtualFile.createChildDirectory(this, name);
		} catch (IOException ex) {
			exception.value = ex;
		}
	}
}
