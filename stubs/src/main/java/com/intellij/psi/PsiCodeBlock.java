package com.intellij.psi;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a CodeBlock of the Java code model.
 */
public interface PsiCodeBlock
	extends PsiElement
{
	PsiStatement[] getStatements();

	PsiElement getFirstBodyElement();
}
