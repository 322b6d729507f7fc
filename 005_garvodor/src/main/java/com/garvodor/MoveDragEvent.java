package com.garvodor;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.SwingConstants;

/**
 * Holds the direction, location and the move and size deltas of a move or
 * resize drag.
 */

public class MoveDragEvent
	extends Command
	implements LocatedRequest, SwingConstants
{
	private int direction;
	private Point location;
	/**
	 * Both deltas start at zero, so hasMoveDelta and hasSizeDelta are false and applyDeltas
	 * returns an equal copy until a delta is set.
	 */
	private Point moveDelta = new Point();
	private Dimension sizeDelta = new Dimension();

	public MoveDragEvent() {
	}

	public MoveDragEvent( Object type ) {
		super( type );
	}

	/**
	 * The copy shares the location, move-delta and size-delta instances with the original, so
	 * mutating one changes both.
	 */
	public MoveDragEvent( MoveDragEvent original ) {
		super( original );

		this.direction = original.direction;
		this.location = original.location;
		this.moveDelta = original.moveDelta;
		this.sizeDelta = original.sizeDelta;
	}

	/**
	 * @return Returns the direction.
	 */
	public int getDirection() {
		return direction;
	}

	/**
	 * @param direction
	 *            The direction to set.
	 */
	public void setDirection( int direction ) {
		this.direction = direction;
	}

	@Override
	public Point getLocation() {
		return location;
	}

	/**
	 * @param location
	 *            The location to set.
	 */
	public void setLocation( Point location ) {
		this.location = location;
	}

	/**
	 * @return Returns the moveDelta.
	 */
	public Point getMoveDelta() {
		// Returns the stored point itself; changing it changes this event.
		return moveDelta;
	}

	/**
	 * @param moveDelta
	 *            The moveDelta to set.
	 */
	public void setMoveDelta( Point moveDelta ) {
		// Must not be null, because hasMoveDelta and applyDeltas read its fields.
		this.moveDelta = moveDelta;
	}

	/**
	 * @return Returns the sizeDelta.
	 */
	public Dimension getSizeDelta() {
		return sizeDelta;
	}

	/**
	 * @param sizeDelta
	 *            The sizeDelta to set.
	 */
	public void setSizeDelta( Dimension sizeDelta ) {
		// Must not be null, because hasSizeDelta and applyDeltas read its fields.
		this.sizeDelta = sizeDelta;
	}

	public boolean hasMoveDelta() {
		return (moveDelta.x != 0 || moveDelta.y != 0);
	}

	public boolean hasSizeDelta() {
		return (sizeDelta.width != 0 || sizeDelta.height != 0);
	}

	/**
	 * Applies the deltas to the given rectangle.
	 */
	public Rectangle applyDeltas( Rectangle r ) {
		// Returns a new rectangle and leaves r unchanged. For example, r=(10,20,100,50), move
		// (5,-3) and size (20,0) give (15,17,120,50).
		return new Rectangle( r.x + moveDelta.x, r.y + moveDelta.y, r.width + sizeDelta.width, r.height + sizeDelta.height );
	}

	@Override
	public String toString() {
		return StringUtils.simpleName( getClass() ) + "[direction=" + direction + ",location=" + location
				+ ",moveDelta=" + moveDelta + ",sizeDelta=" + sizeDelta + "]";
	}
}
