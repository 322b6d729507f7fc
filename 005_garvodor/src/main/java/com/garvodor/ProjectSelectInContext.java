package com.garvodor;

import com.intellij.ide.FileEditorProvider;
import com.intellij.ide.SelectInContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;

/**
 * A {@link SelectInContext} for a virtual file of a project.
 */
public class ProjectSelectInContext
	implements SelectInContext
{
	private final Project project;
	private final VirtualFile virtualFile;

	public ProjectSelectInContext( Project project, VirtualFile virtualFile ) {
		this.project = project;
		this.virtualFile = virtualFile;
	}

	public Project getProject() {
		return project;
	}

	public VirtualFile getVirtualFile() {
		return virtualFile;
	}

	/**
	 * Returns the PSI file of the virtual file, or null.
	 */
	public Object getSelectorInFile() {
		// This is resolved on each call. PsiManager.findFile yields null when the file has no PSI
		// counterpart.
		PsiManager pm = PsiManager.getInstance( project );
		return pm.findFile( virtualFile );
	}

	/**
	 * No file editor provider is offered for this context.
	 */
	public FileEditorProvider getFileEditorProvider() {
		return null;
	}
}
