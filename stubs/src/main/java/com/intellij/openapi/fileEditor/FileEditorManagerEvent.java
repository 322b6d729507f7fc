/*
 * Unlike IntelliJ's event, this stub has no getOldFile or getManager getters, so the stored old
 * file cannot be read.
 */
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.vfs.VirtualFile;
import java.util.EventObject;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a change of the selected editor.
 */
public class FileEditorManagerEvent
	extends EventObject
{
	private final VirtualFile oldFile;
	private final FileEditor oldEditor;
	private final VirtualFile newFile;
	private final FileEditor newEditor;

	public FileEditorManagerEvent( FileEditorManager source, VirtualFile oldFile, FileEditor oldEditor,
		VirtualFile newFile, FileEditor newEditor )
	{
		super( source );
		this.oldFile = oldFile;
		this.oldEditor = oldEditor;
		this.newFile = newFile;
		this.newEditor = newEditor;
	}

	public FileEditor getOldEditor() {
		return oldEditor;
	}

	public VirtualFile getNewFile() {
		return newFile;
	}

	public FileEditor getNewEditor() {
		return newEditor;
	}
}
