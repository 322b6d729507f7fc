package com.intellij.psi;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a Directory of the Java code model.
 */
public interface PsiDirectory
	extends PsiElement
{
	com.intellij.openapi.vfs.VirtualFile getVirtualFile();
}
