package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;

import java.awt.Rectangle;

/**
 * Drop location in a grid: the cell (anchor) and span of the dropped component, and the column
 * and row before which it would split the grid (-1 if none).
 */
class GridDropLocation
	extends DropResult
{
	final AbstractLayoutDesigner handler;
	final GridPoint anchor;
	final int columnSplit;
	final int rowSplit;
	final int columnSplitSpan;
	final int rowSplitSpan;

	GridDropLocation( AbstractLayoutDesigner handler, FormLayoutConstraints constraints, int index, GridPoint anchor,
		Rectangle bounds, int columnSplit, int rowSplit, int columnSplitSpan, int rowSplitSpan )
	{
		super( constraints, index, bounds, anchor.x + ", " + anchor.y );
		this.handler = handler;
		this.anchor = anchor;
		this.columnSplit = columnSplit;
		this.rowSplit = rowSplit;
		this.columnSplitSpan = columnSplitSpan;
		this.rowSplitSpan = rowSplitSpan;
	}
}
