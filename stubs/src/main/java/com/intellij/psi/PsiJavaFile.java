package com.intellij.psi;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a JavaFile of the Java code model.
 */
public interface PsiJavaFile
	extends PsiFile
{
	PsiClass[] getClasses();
}
