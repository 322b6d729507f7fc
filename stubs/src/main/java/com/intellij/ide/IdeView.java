package com.intellij.ide;

import com.intellij.psi.PsiDirectory;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the selected folders of the project view.
 */
public interface IdeView
{
	PsiDirectory[] getDirectories();

	PsiDirectory getOrChooseDirectory();
}
