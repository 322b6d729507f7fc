package com.garvodor;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

class TreeModelImpl
	extends DefaultTreeModel
	implements Marker4
{
	public TreeModelImpl(final TreeNode root) {
		// Adds only the Marker4 interface to the Swing default tree model.
		super(root);
	}
}
