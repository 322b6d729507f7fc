package com.intellij.psi;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a Statement of the Java code model.
 */
public interface PsiStatement
	extends PsiElement
{
}
