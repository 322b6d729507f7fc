/*
 * Callbacks for tree drag and drop: checks whether a drop is allowed on a node, folder or path,
 * drops at a path and index, and clears highlighting when dragging ends.
 */
package com.garvodor;

import java.awt.dnd.DropTargetDragEvent;

import javax.swing.tree.TreePath;

/**
 * Drop handler for trees.
 */
public interface TreeDropHandler {
	public static final int NO_INDEX = -1;
	public static final int DROP_ON = 0;
	public static final int DROP_BETWEEN = 1;

	boolean canDropOnNode( DesignerTreeNode dest, TreePath ref, int drop );

	boolean canDropOnFolder( FolderTreeNode dest, TreePath ref, int drop );

	boolean canDrop( DropTargetDragEvent e, TreePath path );

	void dropAt( TreePath path, int index );

	void clearDropHighlight();

	void endDrag();
}
