package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: keeps the code model in step with documents (the stand-in has no code model).
 */
public class PsiDocumentManager
{
	private static final PsiDocumentManager instance = new PsiDocumentManager();

	public static PsiDocumentManager getInstance( Project project ) {
		return instance;
	}

	/** no code model to bring up to date with the document */
	public void commitDocument( Document document ) {
	}

	/** no code model operations are postponed */
	public void doPostponedOperationsAndUnblockDocument( Document document ) {
	}
}
