/*
 * An interactive handle for the space before or after a grid's columns or rows. It answers mouse
 * queries by passing its mode and index to the grid model. The owning layer sets the mode and the
 * index, and uses the extreme int values as markers for the two ends.
 */
package com.garvodor;

import java.awt.event.MouseEvent;

import javax.swing.Action;

/**
 * Handle covering the area before the first or after the last
 * column or row of a grid.
 */
public class EdgeHandle
	extends InteractiveFigure
	implements CellActions
{
	private boolean columnMode;
	private int index;

	public EdgeHandle() {
		setInteractive(true);
	}

	boolean isColumnMode() {
		return columnMode;
	}

	void setColumnMode(boolean columnMode) {
		this.columnMode = columnMode;
	}

	int getIndex() {
		return index;
	}

	void setIndex(int index) {
		this.index = index;
	}

	/**
	 * The parent must be a GridEdgeLayer; any other parent makes this cast throw.
	 */
	GridEdgeLayer getOwner() {
		return (GridEdgeLayer)getParent();
	}

	GridView getModel() {
		return getOwner().getModel();
	}

	@Override
	public ActionGroup getPressAction(MouseEvent e) {
		GridView model = getModel();
		return isColumnMode() ? model.getColumnPressAction(e, index) :
				model.getRowPressAction(e, index);
	}

	@Override
	public Action getMouseAction(MouseEvent e) {
		GridView model = getModel();
		return isColumnMode() ? model.getColumnMouseAction(e, index) :
				model.getRowMouseAction(e, index);
	}
}
