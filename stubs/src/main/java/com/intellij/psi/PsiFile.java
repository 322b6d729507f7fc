package com.intellij.psi;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a File of the Java code model.
 */
public interface PsiFile
	extends PsiNamedElement
{
	String getName();

	com.intellij.openapi.vfs.VirtualFile getVirtualFile();
}
