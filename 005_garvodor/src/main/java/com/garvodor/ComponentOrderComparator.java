package com.garvodor;

import java.util.Comparator;

/**
 * A Comparator that sorts components based on their position in the grid.
 */
class ComponentOrderComparator implements Comparator
{
	/**
	 * Orders cells row by row, then by column within a row. Example: (row 1, col 5) sorts before
	 * (row 2, col 0).
	 */
	public int compareCells(GridCell cell1, GridCell cell2) {
		return cell1.row != cell2.row ? cell1.row - cell2.row : cell1.column - cell2.column;
	}

	/**
	 * Both arguments must be GridCell instances, or the casts throw ClassCastException.
	 */
	@Override
	public int compare(Object o1, Object o2) {
		return this.compareCells((GridCell)o1, (GridCell)o2);
	}
}
