package com.intellij.ide;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: what to select in a view.
 */
public interface SelectInContext
{
	Project getProject();

	VirtualFile getVirtualFile();

	Object getSelectorInFile();

	FileEditorProvider getFileEditorProvider();
}
