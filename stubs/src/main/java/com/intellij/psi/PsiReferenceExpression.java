package com.intellij.psi;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a ReferenceExpression of the Java code model.
 */
public interface PsiReferenceExpression
	extends PsiElement
{
}
