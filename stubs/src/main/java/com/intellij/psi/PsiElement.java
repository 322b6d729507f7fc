package com.intellij.psi;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: an element of the Java code model (the stand-in parses no Java: it has no elements).
 */
public interface PsiElement
{
	String getText();

	int getTextLength();

	int getTextOffset();

	PsiElement getFirstChild();

	PsiElement getNextSibling();

	PsiElement add( PsiElement element );

	PsiElement addBefore( PsiElement element, PsiElement anchor );

	PsiElement addAfter( PsiElement element, PsiElement anchor );

	void delete();

	Object getResolveScope();
}
