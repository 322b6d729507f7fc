package com.intellij.psi;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a Comment of the Java code model.
 */
public interface PsiComment
	extends PsiElement
{
}
