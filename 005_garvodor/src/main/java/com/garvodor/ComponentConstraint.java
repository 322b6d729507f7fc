package com.garvodor;

import java.awt.Dimension;
import java.awt.Point;

/**
 * Holder for component bounds values.
 */
public class ComponentConstraint {
	/**
	 * May be null; createBoundsData always fills location but may leave size null.
	 */
	public Point location;
	public Dimension size;
}
