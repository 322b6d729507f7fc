package com.intellij.ide.util.treeView.smartTree;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a filter of a structure tree (none in the stand-in).
 */
public interface Filter
{
	Filter[] EMPTY_ARRAY = new Filter[0];
}
