package com.garvodor;

import java.awt.Component;
import java.awt.Point;
import java.util.Comparator;

import javax.swing.SwingUtilities;

/**
 * A comparator implementation which compares state entries based on the screen
 * location of their components.
 */
class PositionComparator implements Comparator {
	final SeparatorComponent owner;

	PositionComparator(SeparatorComponent owner) {
		this.owner = owner;
	}

	/**
	 * Orders by screen row, then by column, using each component's top-left corner in screen
	 * coordinates. E.g. (10,50) sorts before (5,60), and (5,60) before (10,60).
	 */
	public int comparePosition(StateEntry o1, StateEntry o2) {
		Component c1 = (Component) o1.getTarget();
		Component c2 = (Component) o2.getTarget();

		Point p1 = new Point();
		Point p2 = new Point();
		SwingUtilities.convertPointToScreen(p1, c1);
		SwingUtilities.convertPointToScreen(p2, c2);

		// compare y coordinates (line -> vertical location)
		if (p1.y == p2.y)
			// compare x coordinates (column -> horizontal location)
			return p1.x - p2.x;
		else
			return p1.y - p2.y;
	}

	public int compare(Object o1, Object o2) {
		return comparePosition((StateEntry) o1, (StateEntry) o2);
	}
}
