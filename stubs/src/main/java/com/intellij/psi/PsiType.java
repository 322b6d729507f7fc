package com.intellij.psi;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the type of a variable in the Java
 * code model.
 */
public interface PsiType
{
	/**
	 * Whether the type's text (e.g. "java.awt.event.ActionEvent") is the given one.
	 */
	boolean equalsToText( String text );
}
