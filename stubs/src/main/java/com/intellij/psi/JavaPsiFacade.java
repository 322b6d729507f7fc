package com.intellij.psi;

import com.intellij.openapi.project.Project;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the Java code model (not in the stand-in).
 */
public class JavaPsiFacade
{
	private static final JavaPsiFacade instance = new JavaPsiFacade();

	public static JavaPsiFacade getInstance( Project project ) {
		return instance;
	}

	/**
	 * The stand-in has no Java code model, so there is no factory of its elements.
	 */
	public PsiElementFactory getElementFactory() {
		return null;
	}
}
