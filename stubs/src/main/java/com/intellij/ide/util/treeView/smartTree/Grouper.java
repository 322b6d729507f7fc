package com.intellij.ide.util.treeView.smartTree;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a grouper of a structure tree (none in the stand-in).
 */
public interface Grouper
{
	Grouper[] EMPTY_ARRAY = new Grouper[0];
}
