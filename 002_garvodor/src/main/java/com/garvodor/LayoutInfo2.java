package com.garvodor;

import java.awt.Dimension;
import java.awt.Point;

/**
 * Location, size and visibility.
 */
public class LayoutInfo2
{
	/**
	 * Fields start as null and false and are set directly by callers.
	 */
	public Point location;
	public Dimension size;
	public boolean visible;
}
