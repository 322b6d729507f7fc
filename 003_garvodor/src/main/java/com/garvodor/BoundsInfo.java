package com.garvodor;

import java.awt.Rectangle;

/**
 * Holds component bounds and a visibility flag.
 */
class BoundsInfo
{
	/**
	 * Fields start as null and false until assigned.
	 */
	Rectangle bounds;
	boolean visible;
}
