package com.intellij.ide.util.treeView.smartTree;

import com.intellij.navigation.ItemPresentation;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a node of a structure tree.
 */
public interface TreeElement
{
	ItemPresentation getPresentation();

	TreeElement[] getChildren();
}
