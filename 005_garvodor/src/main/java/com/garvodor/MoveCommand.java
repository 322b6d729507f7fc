/*
 * A command that carries the pointer location, move delta and insert index of a column or row
 * move; MoveGridDrag picks one of the two id constants.
 */
package com.garvodor;

import java.awt.Point;

/**
 * Command that describes row and column move actions.
 */
public class MoveCommand
	extends Command
{
	public static final String MOVE_COLUMNS = "moveColumns";

	public static final String MOVE_ROWS = "moveRows";

	private Point location;
	/**
	 * Starts as (0, 0) rather than null, while location stays null and insertIndex stays 0 until
	 * they are set.
	 */
	private Point moveDelta = new Point();
	private int insertIndex;

	public MoveCommand(Object command) {
		super(command);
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
		return Utils.simpleName(getClass()) + "[location=" + location +
				",moveDelta=" + moveDelta +
				",insertIndex=" + insertIndex + "]";
	}
}
