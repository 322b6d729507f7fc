package com.garvodor;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;

/**
 * Drag info
 */
public class DragInfo
{
	private DropTargetDragEvent dragEvent;
	private Point location;
	private DataFlavor flavor;

	/**
	 * With a drag event every query is delegated to it. Otherwise the location and flavor from the
	 * other constructor are used.
	 */
	DragInfo(DropTargetDragEvent dragEvent) {
		this.dragEvent = dragEvent;
	}

	public DragInfo(Point location, DataFlavor flavor) {
		this.location = location;
		this.flavor = flavor;
	}

	/**
	 * Returns the drag cursor location in <code>Component</code>
	 * coordinates.
	 *
	 * @return the current cursor location in <code>Component</code> coordinates
	 */
	public Point getLocation() {
		return (dragEvent != null) ? dragEvent.getLocation() : location;
	}

	/**
	 * Returns a Boolean indicating whether or not the designated <code>DataFlavor</code>
	 * is supported
	 *
	 * @param df the <code>DataFlavor</code> to interrogate
	 * @return <code>boolean</code> indicating whether or not the dragged over component supports this <code>DataFlavor</code>
	 */
	public boolean isDataFlavorSupported(DataFlavor df) {
		// Without an event, only the single given flavor is supported, and a null flavor throws
		// NullPointerException.
		return (dragEvent != null) ? dragEvent.isDataFlavorSupported(df) : flavor.equals(df);
	}

	public int getDropAction() {
		// Copy is reported when there is no drag event.
		return (dragEvent != null) ? dragEvent.getDropAction() : DnDConstants.ACTION_COPY;
	}

	public void acceptDrag(int action) {
		// Accepting and rejecting do nothing when there is no drag event.
		if (dragEvent != null)
			dragEvent.acceptDrag(action);
	}

	public void rejectDrag() {
		if (dragEvent != null)
			dragEvent.rejectDrag();
	}
}
