/*
 * Holds public int x and y fields that can be written directly, can be copied from an AWT Point,
 * and compare equal by coordinates.
 */
package com.garvodor;

import java.awt.Point;

/**
 * A mutable point.
 */
public class MutablePoint
{
	public int x;
	public int y;

	public MutablePoint() {
	}

	public MutablePoint( Point point ) {
		this( point.x, point.y );
	}

	public MutablePoint( int x, int y ) {
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean equals( Object obj ) {
		if( obj instanceof MutablePoint ) {
			MutablePoint o = (MutablePoint) obj;
			return x == o.x && y == o.y;
		} else
			return super.equals( obj );
	}

	@Override
	public String toString() {
		return StringUtils2.unqualifiedClassName( getClass() ) + "[x=" + x + ",y=" + y + "]";
	}
}
