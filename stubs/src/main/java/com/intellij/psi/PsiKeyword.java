package com.intellij.psi;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a Keyword of the Java code model.
 */
public interface PsiKeyword
	extends PsiElement
{
}
