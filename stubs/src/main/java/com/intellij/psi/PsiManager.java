package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the code model of files (the stand-in parses none).
 */
public class PsiManager
{
	private static final PsiManager instance = new PsiManager();

	public static PsiManager getInstance( Project project ) {
		return instance;
	}

	/**
	 * The stand-in parses no code: no file has a code model.
	 */
	public PsiFile findFile( VirtualFile file ) {
		return null;
	}
}
