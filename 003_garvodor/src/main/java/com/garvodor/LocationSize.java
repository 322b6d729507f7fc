package com.garvodor;

import java.awt.Dimension;
import java.awt.Point;

/**
 * Represents location and size of component in a container.
 */
public class LocationSize
{
	/**
	 * Mutable fields; size stays null when the constraints hold no size.
	 */
	public Point location;
	public Dimension size;
}
