package com.garvodor;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * A {@link DefaultTreeModel} that implements {@link Marker4}.
 */
class TreeModelImpl
	extends DefaultTreeModel
	implements Marker4
{
	/**
	 * Adds only the Marker4 type; all tree behaviour is DefaultTreeModel's.
	 */
	public TreeModelImpl( TreeNode root ) {
		super( root );
	}
}
