package com.intellij.psi;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a Field of the Java code model.
 */
public interface PsiField
	extends PsiElement
{
	String getName();

	boolean hasModifierProperty( String name );
}
