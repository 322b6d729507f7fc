/*
 * Tree node that holds a form binding group as its user object; getBindingGroup casts it back, so
 * the user object must stay a FormBindingGroup.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;

import javax.swing.tree.DefaultMutableTreeNode;

class BindingGroupTreeNode
	extends DefaultMutableTreeNode
{
	BindingGroupTreeNode( FormBindingGroup bindingGroup ) {
		super( bindingGroup );
	}

	FormBindingGroup getBindingGroup() {
		return (FormBindingGroup) userObject;
	}
}
