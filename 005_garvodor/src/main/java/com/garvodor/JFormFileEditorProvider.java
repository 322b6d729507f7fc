/*
 * Supplies the form editor for Java source files for which IdeaUtil.getJfdFile finds a form file.
 * accept filters the candidate files and createEditor opens a FormStructureEditor on that form
 * file. Editor state is restored and saved through FormEditorState.
 */
package com.garvodor;

import com.intellij.openapi.components.ApplicationComponent;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorPolicy;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.fileEditor.FileEditorState;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jdom.Element;

public abstract class JFormFileEditorProvider
	implements ApplicationComponent, FileEditorProvider
{
	public String getComponentName() {
		return "JFormDesigner.javaFileEditorProvider";
	}

	public void initComponent() {}

	public void disposeComponent() {}

	/**
	 * Non-Java files are rejected before the form file lookup.
	 */
	public boolean accept( Project project, VirtualFile file ) {
		// only accept java files
		if( !IdeaUtil.isJavaFile( file ) )
			return false;

		// check whether jfd file exists
		return IdeaUtil.getJfdFile( file ) != null;
	}

	public FileEditor createEditor( Project project, VirtualFile file ) {
		// The editor receives the form file, not the Java file; a true result from accept means
		// this lookup found one.
		return new FormStructureEditor( project, IdeaUtil.getJfdFile( file ) );
	}

	public void disposeEditor( FileEditor editor ) {
		((FormStructureEditor)editor).dispose();
	}

	public FileEditorState readState( Element element, Project project, VirtualFile file ) {
		return new FormEditorState( element );
	}

	public void writeState( FileEditorState state, Project project, Element element ) {
		// States of any other type write nothing to the element.
		if( state instanceof FormEditorState )
			((FormEditorState)state).writeTo( element );
	}

	public String getEditorTypeId() {
		return "JFormDesigner2";
	}

	public FileEditorPolicy getPolicy() {
		// NONE places no restriction, so the platform keeps its other editors for the file
		// alongside this one.
		return FileEditorPolicy.NONE;
	}
}
