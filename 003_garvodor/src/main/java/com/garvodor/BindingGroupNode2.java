/*
 * Wraps a FormBindingGroup as the user object of a Swing tree node; ComponentTreeModel adds these
 * after a root node's component children.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of binding group.
 */
@SuppressWarnings( "serial" )
class BindingGroupNode2
	extends DefaultMutableTreeNode
{
	BindingGroupNode2( FormBindingGroup group ) {
		super( group );
	}

	FormBindingGroup getGroup() {
		return (FormBindingGroup) userObject;
	}
}
