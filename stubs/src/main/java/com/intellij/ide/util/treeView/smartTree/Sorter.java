package com.intellij.ide.util.treeView.smartTree;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a sorter of a structure tree (none in the stand-in).
 */
public interface Sorter
{
	Sorter[] EMPTY_ARRAY = new Sorter[0];
}
