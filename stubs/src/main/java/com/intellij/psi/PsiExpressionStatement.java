package com.intellij.psi;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a ExpressionStatement of the Java code model.
 */
public interface PsiExpressionStatement
	extends PsiStatement
{
}
