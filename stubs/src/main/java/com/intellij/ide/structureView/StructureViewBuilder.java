package com.intellij.ide.structureView;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: creates the structure view of an editor.
 */
public interface StructureViewBuilder
{
	StructureView createStructureView( FileEditor fileEditor, Project project );
}
