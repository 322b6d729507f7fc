package com.garvodor;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;

/**
 * A drag over a drop target (at the given location): which data flavor it carries and its drop
 * action. The component tree's binding mode makes one for a mouse move; it copies (the tree is
 * not the source of the drag).
 */
public class DragEventInfo
{
	private final Point location;
	private final DataFlavor flavor;
	private final int dropAction;

	public DragEventInfo( Point location, DataFlavor flavor ) {
		this.location = location;
		this.flavor = flavor;
		this.dropAction = DnDConstants.ACTION_COPY;
	}

	public Point getLocation() {
		return location;
	}

	public boolean isDataFlavorSupported( DataFlavor flavor ) {
		return this.flavor != null && this.flavor.equals( flavor );
	}

	public int getDropAction() {
		return dropAction;
	}
}
