package com.intellij.psi;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a Parameter of the Java code model.
 */
public interface PsiParameter
	extends PsiElement
{
	PsiType getType();
}
