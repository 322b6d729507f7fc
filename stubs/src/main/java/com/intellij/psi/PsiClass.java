package com.intellij.psi;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a Class of the Java code model.
 */
public interface PsiClass
	extends PsiNamedElement
{
	String getName();

	PsiField[] getFields();

	PsiMethod[] getConstructors();

	PsiMethod[] findMethodsByName( String name, boolean checkBases );

	PsiClass findInnerClassByName( String name, boolean checkBases );

	PsiClassInitializer[] getInitializers();

	PsiElement getExtendsList();

	PsiFile getContainingFile();

	com.intellij.openapi.project.Project getProject();
}
