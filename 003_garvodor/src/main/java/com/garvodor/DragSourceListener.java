package com.garvodor;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDropEvent;

/**
 * The data side of a drag that starts in a tree (see {@link TreeDragSource}): what is dragged,
 * and the end of the drag.
 */
public interface DragSourceListener
{
	/**
	 * The data to drag for the gesture, or null to refuse the drag.
	 */
	Transferable createTransferable( DragGestureEvent e );

	void dragDropEnd( DragSourceDropEvent e );
}
