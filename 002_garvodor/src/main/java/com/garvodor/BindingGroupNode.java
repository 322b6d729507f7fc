package com.garvodor;

import com.garvodor.model.FormBindingGroup;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node that holds a binding group as its user object.
 */
class BindingGroupNode
	extends DefaultMutableTreeNode
{
	BindingGroupNode(FormBindingGroup group) {
		super(group);
	}

	/**
	 * The cast fails if the user object has been replaced by something other than a
	 * FormBindingGroup.
	 */
	FormBindingGroup getBindingGroup() {
		return (FormBindingGroup) userObject;
	}
}
