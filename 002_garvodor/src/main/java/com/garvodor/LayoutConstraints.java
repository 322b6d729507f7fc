/*
 * Plain mutable holder of layout settings: an alignment code taken from the ALIGN_ or
 * DEFAULT_ALIGN_ constants, a gap, left and right margins, three border specs, a weight, an index
 * and flags.
 */
package com.garvodor;

public class LayoutConstraints
{
	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_CENTER = 1;
	public static final int ALIGN_RIGHT = 2;
	public static final int ALIGN_TOP = 3;
	public static final int ALIGN_MIDDLE = 4;
	public static final int ALIGN_BOTTOM = 5;
	public static final int ALIGN_BASELINE = 6;
	/**
	 * The two edge alignments use negative codes, outside the 0 to 6 range of the other
	 * alignments.
	 */
	public static final int ALIGN_LEADING_EDGE = -1;
	public static final int ALIGN_TRAILING_EDGE = -2;

	public static final int DEFAULT_ALIGN_LEFT = 0;
	public static final int DEFAULT_ALIGN_CENTER = 1;
	public static final int DEFAULT_ALIGN_RIGHT = 2;
	public static final int DEFAULT_ALIGN_TOP = 3;
	public static final int DEFAULT_ALIGN_MIDDLE = 4;
	public static final int DEFAULT_ALIGN_BOTTOM = 5;
	public static final int DEFAULT_ALIGN_BASELINE = 6;

	/**
	 * Stays bottom alignment (5) with the no-argument and weight-only constructors; the numeric
	 * fields not set by a constructor start at zero and the border specs at null.
	 */
	public int defaultAlignment = DEFAULT_ALIGN_BOTTOM;

	public int gap;
	public int leftMargin;
	public int rightMargin;

	public BorderSpec leftBorder;
	public BorderSpec rightBorder;
	public BorderSpec centerBorder;

	public double weight;
	public int index;
	public int flags;

	public
	LayoutConstraints() {
	}

	public
	LayoutConstraints( int defaultAlignment, int defaultGap, double defaultWeight ) {
		this.defaultAlignment = defaultAlignment;
		this.gap = defaultGap;
		this.weight = defaultWeight;
	}

	public
	LayoutConstraints( double defaultWeight ) {
		this.weight = defaultWeight;
	}
}
