package com.intellij.psi;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: creates elements of the Java code model.
 */
public interface PsiElementFactory
{
	PsiMethod createConstructor();

	PsiStatement createStatementFromText( String text, PsiElement context );

	PsiElement createReferenceElementByFQClassName( String qName, Object resolveScope );
}
