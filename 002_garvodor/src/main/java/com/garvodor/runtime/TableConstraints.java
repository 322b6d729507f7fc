package com.garvodor.runtime;

/**
 * Constraints of a component in a TableLayout container: the cell (0-based),
 * the number of columns/rows that the component spans and the alignment
 * (values of {@link GridBagSpec}; -1 means the default alignment of the
 * column/row spec, see {@link TableSpec}).
 */
public class TableConstraints
{
	private int gridX;
	private int gridY;
	private int gridWidth = 1;
	private int gridHeight = 1;
	private int hAlign = -1;
	private int vAlign = -1;

	public int getGridX() {
		return gridX;
	}

	public void setGridX( int gridX ) {
		this.gridX = gridX;
	}

	public int getGridY() {
		return gridY;
	}

	public void setGridY( int gridY ) {
		this.gridY = gridY;
	}

	public int getGridWidth() {
		return gridWidth;
	}

	public void setGridWidth( int gridWidth ) {
		this.gridWidth = gridWidth;
	}

	public int getGridHeight() {
		return gridHeight;
	}

	public void setGridHeight( int gridHeight ) {
		this.gridHeight = gridHeight;
	}

	public int getHAlign() {
		return hAlign;
	}

	public void setHAlign( int hAlign ) {
		this.hAlign = hAlign;
	}

	public int getVAlign() {
		return vAlign;
	}

	public void setVAlign( int vAlign ) {
		this.vAlign = vAlign;
	}
}
