/*
 * Holds per-cell layout data as plain fields with no behavior: parent, index, visibility, sizes,
 * bounds, names, offsets and text.
 */
package com.garvodor;

import java.awt.Rectangle;
import java.util.List;

class FormLayoutState
{
	LayoutCell parent;
	int index;

	boolean visible;
	boolean resizable;
	int minSize;
	int prefSize;
	int count;
	int[] sizes;

	Rectangle bounds;
	List<String> names;
	int[] offsets;
	String text;
}
