package com.garvodor;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Represents a rectangular region in grid coordinate space (cells, not pixels).
 *
 * <p>This class extends the concept of {@link java.awt.Rectangle} to grid-based
 * layouts where coordinates and sizes are measured in grid cell units rather
 * than pixels. It provides methods for:
 * <ul>
 *   <li>Creating bounds from various coordinate representations</li>
 *   <li>Testing containment</li>
 *   <li>Computing unions</li>
 *   <li>Comparing bounds for equality</li>
 * </ul>
 *
 * <p>Unlike {@link GridPoint} which represents a single position, GridBounds
 * represents a rectangular region with position and size.
 */
public class GridBounds {

	/** X-coordinate of the left edge in grid cells. */
	public int x;
	/** Y-coordinate of the top edge in grid cells. */
	public int y;
	/** Width of the region in grid cells. */
	public int width;
	/** Height of the region in grid cells. */
	public int height;

	/**
	 * Creates a new GridBounds initialized to (0, 0, 1, 1).
	 */
	public GridBounds() {
		// By default the bounds cover exactly one cell, at column 0 and row 0.
		this(0, 0, 1, 1);
	}

	/**
	 * Creates a new GridBounds as a copy of another grid bounds.
	 *
	 * @param that the grid bounds to copy
	 */
	public GridBounds(GridBounds that) {
		this(that.x, that.y, that.width, that.height);
	}

	/**
	 * Creates a new GridBounds from an AWT Rectangle.
	 *
	 * <p>The rectangle's coordinates are used directly as grid coordinates.
	 *
	 * @param r the rectangle to convert
	 */
	public GridBounds(Rectangle r) {
		this(r.x, r.y, r.width, r.height);
	}

	/**
	 * Creates a new GridBounds with the specified position and size.
	 *
	 * @param x the x-coordinate in grid cells
	 * @param y the y-coordinate in grid cells
	 * @param width the width in grid cells
	 * @param height the height in grid cells
	 */
	public GridBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * Creates a new GridBounds with position (0, 0) and the specified size.
	 *
	 * @param width the width in grid cells
	 * @param height the height in grid cells
	 */
	public GridBounds(int width, int height) {
		this(0, 0, width, height);
	}

	/**
	 * Creates a new GridBounds from AWT geometry types.
	 *
	 * @param location the position as an AWT Point (converted directly to grid coordinates)
	 * @param size the size as an AWT Dimension (converted directly to grid dimensions)
	 */
	public GridBounds(Point location, Dimension size) {
		this(location.x, location.y, size.width, size.height);
	}

	/**
	 * Creates a new GridBounds from an AWT Point with size (1, 1).
	 *
	 * @param location the position as an AWT Point
	 */
	public GridBounds(Point location) {
		this(location.x, location.y, 1, 1);
	}

	/**
	 * Creates a new GridBounds from an AWT Dimension at position (0, 0).
	 *
	 * @param size the size as an AWT Dimension
	 */
	public GridBounds(Dimension size) {
		this(0, 0, size.width, size.height);
	}

	/**
	 * Tests whether a grid position is contained within this bounds.
	 *
	 * @param x the x-coordinate to test
	 * @param y the y-coordinate to test
	 * @return true if (x, y) is within this bounds, false otherwise
	 */
	public boolean contains(int x, int y) {
		// The left and top edges are inclusive, and the right and bottom edges are exclusive. For
		// example, x 2 with width 3 contains columns 2, 3 and 4.
		return x >= this.x &&
			   y >= this.y &&
			   x < this.x + this.width &&
			   y < this.y + this.height;
	}

	/**
	 * Computes the union of this bounds with another bounds.
	 *
	 * <p>This modifies this bounds to represent the smallest rectangle that
	 * contains both this bounds and the rectangle represented by {@code that}.
	 *
	 * @param that the bounds to union with this bounds
	 */
	public void union(GridBounds that) {
		// Both right and bottom edges are exclusive, so the union is exact. For example, (0,0,2,1)
		// united with (3,2,1,1) becomes (0,0,4,3). A zero-sized bounds still pulls the result out
		// to its position.
		int xmin = Math.min(x,             that.x);
		int xmax = Math.max(x + width,     that.x + that.width);
		int ymin = Math.min(y,             that.y);
		int ymax = Math.max(y + height,    that.y + that.height);

		// The union is computed in place. Callers holding this instance see the change.
		x = xmin;
		y = ymin;
		width = xmax - xmin;
		height = ymax - ymin;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof GridBounds) {
			GridBounds r = (GridBounds) obj;
			return x      == r.x     &&
				   y      == r.y     &&
				   width  == r.width &&
				   height == r.height;
		}
		// For objects that are not GridBounds this is Object identity, which is false here.
		return super.equals(obj);
	}

	@Override
	public String toString() {
		return StringUtils.getShortClassName(getClass()) +
			"[x=" + x + ",y=" + y + ",width=" + width + ",height=" + height + ']';
	}
}
