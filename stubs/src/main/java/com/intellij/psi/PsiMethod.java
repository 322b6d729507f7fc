package com.intellij.psi;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a Method of the Java code model.
 */
public interface PsiMethod
	extends PsiElement
{
	PsiCodeBlock getBody();

	PsiElement getNameIdentifier();

	PsiParameterList getParameterList();

	boolean isConstructor();

}
