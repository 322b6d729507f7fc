package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jdom.Element;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: creates editors for the files it accepts.
 */
public interface FileEditorProvider
{
	boolean accept( Project project, VirtualFile file );

	FileEditor createEditor( Project project, VirtualFile file );

	default void disposeEditor( FileEditor editor ) {
		editor.dispose();
	}

	default FileEditorState readState( Element sourceElement, Project project, VirtualFile file ) {
		return null;
	}

	default void writeState( FileEditorState state, Project project, Element targetElement ) {
	}

	String getEditorTypeId();

	FileEditorPolicy getPolicy();
}
