/*
 * Holds the values of one move or resize step: a direction, a location, and how far the bounds
 * move and change size. It implements SwingConstants so direction constants can be used
 * unqualified, and it serves LocationProvider through getLocation. applyDelta turns the two deltas
 * into new bounds.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.SwingConstants;

/**
 * Contains state for a move/resize operation.
 *
 */
public class MoveResizeState
        extends ComponentBinding
        implements LocationProvider, SwingConstants
{
    public MoveResizeState() {
    }

    public MoveResizeState( Object source ) {
        super( source );
    }

    /**
     * The copy shares the same Point and Dimension objects as ff, so changing one in place changes
     * both.
     */
    public MoveResizeState( MoveResizeState ff ) {
        super( ff );
        direction = ff.direction;
        location = ff.location;
        moveDelta = ff.moveDelta;
        sizeDelta = ff.sizeDelta;
    }

    private int direction;
    private Point location;
    /**
     * Both deltas start at zero. hasMoveDelta, hasSizeDelta and applyDelta read them directly, so
     * they must not be set to null.
     */
    private Point moveDelta = new Point();
    private Dimension sizeDelta = new Dimension();

    public int getDirection() {
        return direction;
    }

    public void setDirection( int direction ) {
        this.direction = direction;
    }

    @Override
    public Point getLocation() {
        return location;
    }

    public void setLocation( Point location ) {
        this.location = location;
    }

    public Point getMoveDelta() {
        return moveDelta;
    }

    public void setMoveDelta( Point moveDelta ) {
        this.moveDelta = moveDelta;
    }

    public Dimension getSizeDelta() {
        return sizeDelta;
    }

    public void setSizeDelta( Dimension sizeDelta ) {
        this.sizeDelta = sizeDelta;
    }

    public boolean hasMoveDelta() {
        return moveDelta.x != 0 || moveDelta.y != 0;
    }

    public boolean hasSizeDelta() {
        return sizeDelta.width != 0 || sizeDelta.height != 0;
    }

    /**
     * Returns a new Rectangle and leaves r unchanged. For example, r (10,10,100,50) with moveDelta
     * (5,-3) and sizeDelta (20,0) gives (15,7,120,50).
     */
    public Rectangle applyDelta( Rectangle r ) {
        return new Rectangle(
                r.x + moveDelta.x,
                r.y + moveDelta.y,
                r.width + sizeDelta.width,
                r.height + sizeDelta.height );
    }

    @Override
    public String toString() {
        return StringUtils2.unqualifiedClassName( getClass() ) + '[' +
                "direction=" + direction +
                ",location=" + location +
                ",moveDelta=" + moveDelta +
                ",sizeDelta=" + sizeDelta +
                ']';
    }
}
