package com.intellij.psi;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a ParameterList of the Java code model.
 */
public interface PsiParameterList
	extends PsiElement
{
	PsiParameter[] getParameters();
}
