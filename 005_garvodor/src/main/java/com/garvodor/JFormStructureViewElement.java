/*
 * Single tree element used as the root of the form structure view model, with no presentation, no
 * navigation and no child array.
 */
package com.garvodor;

import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.navigation.ItemPresentation;

class JFormStructureViewElement
	implements StructureViewTreeElement
{
	final JFormStructureViewModel model;

	JFormStructureViewElement( JFormStructureViewModel model ) {
		this.model = model;
	}

	public void navigate( boolean requestFocus ) {
		// not implemented
	}

	public boolean canNavigateToSource() {
		return false;
	}

	public boolean canNavigate() {
		return false;
	}

	public ItemPresentation getPresentation() {
		return null;
	}

	public TreeElement[] getChildren() {
		// not implemented
		return null;
	}

	public Object getValue() {
		// The element is its own value.
		return this;
	}
}
