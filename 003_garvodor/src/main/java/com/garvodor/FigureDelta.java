/*
 * Value holder for one pending geometry change: a direction, a reference location, and offsets for
 * position and size. applyDelta turns those offsets into a new rectangle, and hasMove and
 * hasSizeChange report whether either offset is non-zero.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.SwingConstants;

/**
 * Stores a direction, a location, a move delta and a size delta.
 */
public class FigureDelta
	extends GroupFigure
	implements LocationProvider, SwingConstants
{
	/** the direction */
	private int direction;

	/** the location */
	private Point location;

	/** the move delta */
	private Point moveDelta = new Point();

	/** the size delta */
	private Dimension sizeDelta = new Dimension();

	public FigureDelta() { }

	public FigureDelta(Object name) {
		super(name);
	}

	/**
	 * The copy shares the same Point and Dimension objects as the source, so changing their fields
	 * through one instance changes the other.
	 */
	public FigureDelta(FigureDelta that) {
		super(that);

		this.direction = that.direction;
		this.location = that.location;
		this.moveDelta = that.moveDelta;
		this.sizeDelta = that.sizeDelta;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	@Override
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

	public Dimension getSizeDelta() {
		return sizeDelta;
	}

	public void setSizeDelta(Dimension sizeDelta) {
		this.sizeDelta = sizeDelta;
	}

	/**
	 * A fresh instance reports no move, because moveDelta starts at (0,0).
	 */
	public boolean hasMove() {
		return moveDelta.x != 0 || moveDelta.y != 0;
	}

	public boolean hasSizeChange() {
		return sizeDelta.width != 0 || sizeDelta.height != 0;
	}

	/**
	 * The offsets are added to the given bounds. For example, bounds (10,20,30,40) with move
	 * (5,-5) and size (2,0) give (15,15,32,40). The input rectangle is not modified.
	 */
	public Rectangle applyDelta(Rectangle bounds) {
		return new Rectangle(
			bounds.x      + moveDelta.x,
			bounds.y      + moveDelta.y,
			bounds.width  + sizeDelta.width,
			bounds.height + sizeDelta.height);
	}

	@Override
    public String toString() {
		return StringUtils.simpleName(getClass()) +
			"[direction=" + direction +
			",location=" + location +
			",moveDelta=" + moveDelta +
			",sizeDelta=" + sizeDelta +
			']';
	}
}
