package com.garvodor;

import java.awt.Rectangle;

/**
 * Bounds and visibility of a row.
 */
class RowBounds
{
	/**
	 * Whether the row is shown; kept apart from its bounds.
	 */
	boolean visible;

	Rectangle bounds;
}
