package com.garvodor;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

class TreeModelImpl
	extends DefaultTreeModel
	implements ModelMarker
{
	public TreeModelImpl(final TreeNode root) {
		// Adds only the ModelMarker interface to the Swing default tree model.
		super(root);
	}
}
