/*
 * Structure view model with no groupers, sorters or filters. Its listener methods keep nothing,
 * and its root is a single JFormStructureViewElement.
 */
package com.garvodor;

import com.intellij.ide.structureView.FileEditorPositionListener;
import com.intellij.ide.structureView.ModelListener;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.ide.util.treeView.smartTree.Grouper;
import com.intellij.ide.util.treeView.smartTree.Sorter;

class JFormStructureViewModel
	implements StructureViewModel
{
	final JFormStructureView structureView;

	JFormStructureViewModel( JFormStructureView structureView ) {
		this.structureView = structureView;
	}

	public Grouper[] getGroupers() {
		return Grouper.EMPTY_ARRAY;
	}

	public Sorter[] getSorters() {
		return Sorter.EMPTY_ARRAY;
	}

	public Filter[] getFilters() {
		return Filter.EMPTY_ARRAY;
	}

	public Object getCurrentEditorElement() {
		// Nothing tracks the editor position, so no element is reported as current.
		return null;
	}

	public void addEditorPositionListener( FileEditorPositionListener listener ) {
		// not implemented
	}

	public void removeEditorPositionListener( FileEditorPositionListener listener ) {
		// not implemented
	}

	/**
	 * Registered listeners are not stored, so no model change is ever reported to them.
	 */
	public void addModelListener( ModelListener listener ) {
		// not implemented
	}

	public void removeModelListener( ModelListener listener ) {
		// not implemented
	}

	@Override
	public StructureViewTreeElement getRoot() {
		// Each call builds a new root element, so roots from separate calls are different objects.
		return new JFormStructureViewElement( this );
	}

	public void dispose() {
		// nothing to dispose here
	}

	public boolean shouldEnterElement( Object element ) {
		// No element is entered, whatever is passed.
		return false;
	}
}
