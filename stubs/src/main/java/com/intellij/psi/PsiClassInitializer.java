package com.intellij.psi;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a ClassInitializer of the Java code model.
 */
public interface PsiClassInitializer
	extends PsiElement
{
}
