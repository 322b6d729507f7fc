package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import java.io.File;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a source folder of a content root.
 */
public class SourceFolder
{
	private final File dir;

	SourceFolder( File dir ) {
		this.dir = dir;
	}

	public VirtualFile getFile() {
		return LocalFileSystem.getInstance().findFileByIoFile( dir );
	}

	public String getPackagePrefix() {
		return "";
	}
}
