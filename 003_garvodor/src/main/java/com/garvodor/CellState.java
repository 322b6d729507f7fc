package com.garvodor;

import java.awt.Insets;

/**
 * The cell of one component in a layout-neutral grid (see {@link GridModel}): its 0-based column
 * and row, its spans, its alignments (-1 = not set) and its insets.
 */
public class CellState
{
	public int gridX;
	public int gridY;
	public int gridWidth = 1;
	public int gridHeight = 1;
	public int hAlign = -1;
	public int vAlign = -1;
	public Insets insets;

	public CellState() {
	}

	public CellState( int gridX, int gridY, int gridWidth, int gridHeight ) {
		this.gridX = gridX;
		this.gridY = gridY;
		this.gridWidth = gridWidth;
		this.gridHeight = gridHeight;
	}
}
