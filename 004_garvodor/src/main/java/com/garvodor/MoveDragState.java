/*
 * Mutable state of a move drag over a container: current location, accumulated move delta and
 * target insert index, plus property names for moving columns or rows.
 */
package com.garvodor;

import java.awt.Point;

public class MoveDragState extends DragState {
	// property names
	public static final String PROPERTY_MOVE_COLUMNS = "moveColumns";
	public static final String PROPERTY_MOVE_ROWS = "moveRows";

	/**
	 * Null until setLocation is called.
	 */
	private Point location;
	/**
	 * Starts at 0,0, so it is non-null before the first setMoveDelta; insertIndex likewise starts
	 * at 0.
	 */
	private Point moveDelta = new Point();
	private int insertIndex;

	public MoveDragState(Object container) {
		super(container);
	}

	public Point getLocation() {
		return location;
	}

	public void setLocation(Point location) {
		this.location = location;
	}

	public Point getMoveDelta() {
		return moveDelta;
	}

	public void setMoveDelta(Point moveDelta) {
		this.moveDelta = moveDelta;
	}

	public int getInsertIndex() {
		return insertIndex;
	}

	public void setInsertIndex(int insertIndex) {
		this.insertIndex = insertIndex;
	}

	@Override
	public String toString() {
		return StringUtils.getShortClassName(getClass()) +
			"[location=" + location +
			",moveDelta=" + moveDelta +
			",insertIndex=" + insertIndex + "]";
	}
}
