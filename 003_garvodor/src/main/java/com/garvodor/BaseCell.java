package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A cell of a grid header: the figure of one line of a grid container, created and placed by
 * its header (a CellLayerFactory), which also holds the selected cells.
 */
public abstract class BaseCell
	extends InteractiveFigure
{
	int index;

	/**
	 * Set while the mouse is over the cell.
	 */
	boolean highlighted;

	/**
	 * Whether the cell paints its content itself; the header paints no content for it otherwise.
	 */
	abstract boolean isContentPainted();

	public CellLayerFactory getContainer() {
		return (CellLayerFactory) getParent();
	}

	public int getIndex() {
		return index;
	}

	/**
	 * A gap line of the grid is shown empty.
	 */
	public boolean isEmpty() {
		ComponentItem cell = getContainer().model.getCell( index );
		return cell != null && cell.isFlag();
	}

	protected void drawIcon( Icon icon, Graphics g, int x, int y ) {
		icon.paintIcon( (Component) null, g, x, y );
	}
}
