package com.intellij.psi;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a MethodCallExpression of the Java code model.
 */
public interface PsiMethodCallExpression
	extends PsiElement
{
}
