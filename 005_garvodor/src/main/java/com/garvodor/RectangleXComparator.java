/*
 * Sorts rectangles by ascending left edge, casting both raw arguments to Rectangle.
 */
package com.garvodor;

import java.awt.Rectangle;
import java.util.Comparator;

class RectangleXComparator
	implements Comparator
{
	final ButtonGroupGuides owner;

	RectangleXComparator(final ButtonGroupGuides outerClass) {
		owner = outerClass;
	}

	public int compareByX(final Rectangle a, final Rectangle b) {
		// For example x 10 versus 30 yields -20, placing the leftmost rectangle first.
		return a.x - b.x;
	}

	@Override
	public int compare(final Object a, final Object b) {
		Rectangle ra = (Rectangle) a;
		Rectangle rb = (Rectangle) b;
		return compareByX(ra, rb);
	}
}
