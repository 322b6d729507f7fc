package com.intellij.ide.structureView;

import com.intellij.ide.util.treeView.smartTree.TreeElement;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a node of a structure view.
 */
public interface StructureViewTreeElement
	extends TreeElement
{
	Object getValue();

	void navigate( boolean requestFocus );

	boolean canNavigate();

	boolean canNavigateToSource();
}
