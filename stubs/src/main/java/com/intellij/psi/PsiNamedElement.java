package com.intellij.psi;

import com.intellij.util.IncorrectOperationException;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: an element of the code model that
 * has a name, which a rename refactoring changes.
 */
public interface PsiNamedElement
	extends PsiElement
{
	String getName();

	PsiElement setName( String name ) throws IncorrectOperationException;
}
