package com.garvodor;

import java.awt.Point;

/**
 * Represents a point in grid coordinate space (x, y as grid cell indices).
 *
 * <p>Unlike the standard {@link java.awt.Point}, which uses pixel coordinates,
 * this class uses grid cell indices.
 *
 * <p>Unlike {@link GridBounds} which represents a rectangular region, GridPoint
 * represents a single position in the grid.
 */
public class GridPoint {

	/**
	 * The horizontal grid index (cell column number).
	 */
	public int x;

	/**
	 * The vertical grid index (cell row number).
	 */
	public int y;

	/**
	 * Creates a new GridPoint at (0, 0).
	 */
	public GridPoint() {}

	/**
	 * Creates a new GridPoint from an AWT Point.
	 *
	 * <p>The point's x and y coordinates are used directly as grid indices.
	 *
	 * @param p the Point to convert
	 */
	public GridPoint(Point p) {
		// The Point's coordinates are taken unchanged as grid indices.
		this(p.x, p.y);
	}

	/**
	 * Creates a new GridPoint with the given grid coordinates.
	 *
	 * @param x the horizontal grid index
	 * @param y the vertical grid index
	 */
	public GridPoint(int x, int y) {
		// The fields are public and mutable. GridGeometry.locatePoint overwrites them on the point
		// it receives.
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof GridPoint) {
			GridPoint p = (GridPoint) obj;
			return x == p.x && y == p.y;
		}
		// For objects that are not GridPoints this is Object identity, which is false here.
		return super.equals(obj);
	}

	@Override
	public String toString() {
		return StringUtils.getShortClassName(getClass()) + "[x=" + x + ",y=" + y + ']';
	}
}
