/*
 * Describes form files with the jfd extension as an editable text file type with a fixed charset
 * and no highlighting or structure view.
 */
package com.garvodor;

import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.Icon;

public class JFormFileType
	implements FileType
{
	/**
	 * Loaded once when the class initializes and shared by every instance.
	 */
	private static final Icon icon = IconLoader.getIcon( "/com/garvodor/common/resources/objects/form.png" );

	public String getName() {
		return "JFormDesigner_form";
	}

	public String getDescription() {
		return "JFormDesigner forms";
	}

	public String getDefaultExtension() {
		return "jfd";
	}

	public Icon getIcon() {
		return icon;
	}

	public boolean isBinary() {
		return false;
	}

	public boolean isReadOnly() {
		return false;
	}

	public String getCharset( VirtualFile file, final byte[] content ) {
		// The content bytes are not inspected; every form file is read as UTF-8.
		return "UTF-8";
	}

	public SyntaxHighlighter getHighlighter( Project project, final VirtualFile file ) {
		// Returning null here and from getStructureViewBuilder gives this file type no syntax
		// highlighter and no structure view.
		return null;
	}

	public StructureViewBuilder getStructureViewBuilder( final VirtualFile file, Project project ) {
		return null;
	}
}
