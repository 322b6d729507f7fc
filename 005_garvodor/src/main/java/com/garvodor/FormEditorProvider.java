/*
 * Application component that offers the form designer for files whose type is JFormFileType,
 * creating a FormStructureEditor per opened file and disposing it again through disposeEditor.
 * Layout state for each editor travels through FormEditorState: readState builds it from the
 * stored XML element and writeState writes it back. The HIDE_DEFAULT_EDITOR policy makes the
 * designer replace the plain text editor, and DumbAware keeps it available while indexing runs.
 */
package com.garvodor;

import com.intellij.openapi.components.ApplicationComponent;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorPolicy;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.fileEditor.FileEditorState;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jdom.Element;

public abstract class FormEditorProvider
	implements ApplicationComponent,
			FileEditorProvider,
			DumbAware
{
	@Override
	public String getComponentName()
	{
		return "JFormDesigner.fileEditorProvider";
	}

	@Override
	public void initComponent()
	{
	}

	@Override
	public void disposeComponent()
	{
	}

	@Override
	public boolean accept( Project project, VirtualFile file )
	{
		return FileTypeManager.getInstance().getFileTypeByFile( file ) instanceof JFormFileType;
	}

	@Override
	public FileEditor createEditor( Project project, VirtualFile file )
	{
		return new FormStructureEditor( project, file );
	}

	@Override
	public void disposeEditor( FileEditor fileEditor )
	{
		((FormStructureEditor)fileEditor).dispose();
	}

	@Override
	public FileEditorState readState( Element sourceElement, Project project, VirtualFile file )
	{
		return new FormEditorState( sourceElement );
	}

	@Override
	public void writeState( FileEditorState fileEditorState, Project project, Element targetElement )
	{
		// Other state types are ignored, so nothing is written for them.
		if( fileEditorState instanceof FormEditorState )
			((FormEditorState)fileEditorState).writeTo( targetElement );
	}

	@Override
	public String getEditorTypeId()
	{
		return "JFormDesigner";
	}

	@Override
	public FileEditorPolicy getPolicy()
	{
		return FileEditorPolicy.HIDE_DEFAULT_EDITOR;
	}
}
