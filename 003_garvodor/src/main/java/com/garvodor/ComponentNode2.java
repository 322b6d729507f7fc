/*
 * A Swing tree node for a FormComponent that may have children; ComponentTreeModel keeps its
 * menu-bar flag and binding-group count up to date.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of component in component tree.
 */
@SuppressWarnings( "serial" )
class ComponentNode2
	extends DefaultMutableTreeNode
{
	int bindingCount;
	boolean hasMenuBar;

	ComponentNode2( FormComponent component ) {
		super( component, true );
	}

	FormComponent getComponent() {
		return (FormComponent) userObject;
	}
}
