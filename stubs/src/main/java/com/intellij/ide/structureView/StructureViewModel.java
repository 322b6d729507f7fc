package com.intellij.ide.structureView;

import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.ide.util.treeView.smartTree.Grouper;
import com.intellij.ide.util.treeView.smartTree.Sorter;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the tree model of a structure view.
 */
public interface StructureViewModel
{
	StructureViewTreeElement getRoot();

	Grouper[] getGroupers();

	Sorter[] getSorters();

	Filter[] getFilters();

	Object getCurrentEditorElement();

	void addEditorPositionListener( FileEditorPositionListener listener );

	void removeEditorPositionListener( FileEditorPositionListener listener );

	void addModelListener( ModelListener listener );

	void removeModelListener( ModelListener listener );

	void dispose();

	boolean shouldEnterElement( Object element );
}
