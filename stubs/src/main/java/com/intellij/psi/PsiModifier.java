package com.intellij.psi;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the Java modifiers.
 */
public interface PsiModifier
{
	String PUBLIC = "public";
	String PROTECTED = "protected";
	String PRIVATE = "private";
	String STATIC = "static";
	String TRANSIENT = "transient";
	String FINAL = "final";
}
