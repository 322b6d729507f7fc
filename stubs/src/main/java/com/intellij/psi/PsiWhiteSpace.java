package com.intellij.psi;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a WhiteSpace of the Java code model.
 */
public interface PsiWhiteSpace
	extends PsiElement
{
}
