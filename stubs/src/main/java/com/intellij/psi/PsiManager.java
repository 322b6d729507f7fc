package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the code model of files (the stand-in parses none).
 */
public class PsiManager
{
	private final Project project;

	private PsiManager( Project project ) {
		this.project = project;
	}

	public static PsiManager getInstance( Project project ) {
		return new PsiManager( project );
	}

	/**
	 * The stand-in parses no code: a file's element has its name and text, but no code model (a
	 * Java file is no PsiJavaFile).
	 */
	public PsiFile findFile( VirtualFile file ) {
		return (file != null && file.exists() && !file.isDirectory()) ? new com.intellij.standin.FileElement( project, file ) : null;
	}
}
