package com.garvodor;

import java.awt.dnd.DropTargetDragEvent;

import javax.swing.tree.TreePath;

/**
 * The data side of drops on a tree (see {@link TreeDropTarget}). The location of a drop is
 * relative to the row under the mouse: -1 = before it, 0 (SwingConstants.CENTER) = into it,
 * 1 = after it.
 */
public interface DropTargetListener2
{
	boolean canDrop( DragInfo dragInfo, TreePath treePath, int location );
	boolean performDrop( DropEventInfo dropInfo, TreePath treePath, int location );

	/**
	 * Whether a real drag (from the system) may go on over the row at all.
	 */
	boolean acceptDrag( DropTargetDragEvent e, TreePath treePath );

	void updateDropFeedback( TreePath treePath, int location );
	void clearDropFeedback();

	/**
	 * Forgets the cached drop target, so that the next canDrop() determines it again.
	 */
	void resetDrop();
}
