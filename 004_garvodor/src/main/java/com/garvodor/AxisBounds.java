package com.garvodor;

import java.awt.Rectangle;

/**
 * Edge coordinates of an area on the X and Y axes.
 * <br>[0] is an integer array with the x-coordinate info and indexes:
 * LEFT, RIGHT, CENTER.
 * <br>[1] is an integer array with the y-coordinate info and indexes:
 * TOP, BOTTOM, CENTER, BASELINE.
 * Coordinates that are not set are {@link #UNSET_MIN}.
 */
class AxisBounds
	implements LayoutConstants
{
	/** Number of coordinates per axis (X and Y) */
	static final int[] SIZES = { 3, 4 };

	/**
	 * The value for coordinates that mean "not set"
	 */
	static final int UNSET_MIN = Integer.MIN_VALUE;
	/**
	 * Not a coordinate; shiftAxis reads it as "shift every set coordinate on the axis".
	 */
	static final int UNSET_MAX = Integer.MAX_VALUE; // not valid coordinate
	static final int UNSET_MIN_ALT = Integer.MIN_VALUE;

	/**
	 * Always two rows: bounds[0] has 3 entries and bounds[1] has 4. Each starts as UNSET_MIN.
	 */
	int[][] bounds;

	AxisBounds()
	{
		int x[] = new int[SIZES[0]], y[] = new int[SIZES[1]];
		bounds = new int[][] { x, y };
		for (int i = 0; i < 2; i++ )
		{
			int bd[] = bounds[i];
			for (int j = 0; j < bd.length; j++ )
				bd[j] = UNSET_MIN;
		}
	}

	/**
	 * Construct new instance with the specified settings.
	 * @param src Specifies the initial coordinates. If <code>null</code>
	 * then the initial coordinates are left unset
	 * @see #reset
	 */
	AxisBounds(AxisBounds src)
	{
		this();
		if (src != null)
			copyFrom(src);
	}

	/**
	 * Construct a new instance with the specified settings.
	 * This simplifies {@link Rectangle} interaction.
	 */
	AxisBounds(Rectangle b, int baseLine)
	{
		this();
		setFromRectangle(b, baseLine);
	}

	/**
	 * Whether in both X and Y the minimum and maximum values are set.
	 */
	boolean isFullyDefined()
	{ return isAxisDefined(0) && isAxisDefined(1); }

	/**
	 * Only min and max are checked; the center and the baseline may still be unset.
	 */
	boolean isAxisDefined(int axis)
	{ return bounds[axis][0] != UNSET_MIN && bounds[axis][1] != UNSET_MIN; }

	/** Whether the specified edge falls within acceptable limits */
	boolean isValueInRange(int axis, int index)
	{ return isInRange(bounds[axis][index]); }

	/** Compute the width or height on the specified axis */
	int getSize(int axis)
	{
		int mx = bounds[axis][1], mn = bounds[axis][0];
		// For example, min 10 and max 40 give 30. If either edge is unset the result is UNSET_MIN.
		return (mx == UNSET_MIN || mn == UNSET_MIN) ? UNSET_MIN : mx - mn;
	}

	/**
	 * Enter the specified rectangle.
	 * This simplifies {@link Rectangle} interaction.
	 */
	void setFromRectangle(Rectangle b, int baseLine)
	{
		int x[] = this.bounds[0], y[] = this.bounds[1];
		// The center uses integer division, so x 10 and width 5 give a center of 12. The rectangle
		// values are copied with no unset check.
		x[0] = b.x;  x[1] = b.x + b.width;  x[2] = b.x + b.width/2;
		y[0] = b.y;  y[1] = b.y + b.height; y[2] = b.y + b.height/2;
		y[3] = baseLine;
	}

	/**
	 * Convert the result to {@link Rectangle}.
	 * This simplifies {@link Rectangle} interaction.
	 */
	Rectangle toRectangle(Rectangle b)
	{
		// Only min and max are read; the center and the baseline are ignored. Unset edges are
		// copied as they are.
		b.x = bounds[0][0]; b.width = bounds[0][1] - b.x;
		b.y = bounds[1][0]; b.height = bounds[1][1] - b.y;
		return b;
	}

	void copyFrom(AxisBounds src)
	{ for (int i = 0; i < 2; i++ ) copyAxisFrom(i, src); }

	void copyAxisFrom(int axis, AxisBounds src)
	{
		int[] dst = bounds[axis];
		// Both instances have rows of the same length, so the whole row, center and baseline
		// included, is replaced.
		System.arraycopy(src.bounds[axis], 0, dst, 0, dst.length);
	}

	void setAxis(int axis, int mn, int mx)
	{
		int[] b = bounds[axis];
		// An unchanged call returns here, so the Y baseline survives it.
		if (b[0] == mn && b[1] == mx)
			return;

		b[0] = mn;
		b[1] = mx;
		// For example, mn 10 and mx 21 give a center of 15.
		b[2] = (mn == UNSET_MIN || mx == UNSET_MIN) ? UNSET_MIN : (mn + mx)/2;
		// New vertical extremes make the old baseline meaningless.
		if (axis == 1)
			b[3] = UNSET_MIN;
	}

	/**
	 * Set maximum or minimum value on the specified axis.
	 * The middle value is automatically updated.
	 */
	void setEdge(int axis, int which, int c)
	{
		int[] b = bounds[axis];
		// which is expected to be 0 or 1. If either edge is still unset, the center keeps its
		// previous value. The baseline is never touched here.
		b[which] = c;
		if (b[0] != UNSET_MIN && b[1] != UNSET_MIN)
			b[2] = (b[0] + b[1])/2;
	}

	void reset()
	{
		for (int i = 0; i < 2; i++ )
		{
			int[] bd = bounds[i];
			for (int j = 0; j < bd.length; j++ )
				bd[j] = UNSET_MIN;
		}
	}

	/** Apply the minimum and the delta amounts to both X and Y */
	void applyDelta(int[] min, int[] delta)
	{
		// A null min shifts every set coordinate. Otherwise min[i] picks the edge to move, or
		// UNSET_MIN to leave that axis alone.
		for (int i = 0; i < 2; i++ )
			shiftAxis(i, min != null ? min[i] : UNSET_MAX, delta[i]);
	}

	/**
	 * Offset this instance by the specified amount.
	 * @param axis X-axis if 0, otherwise assume that it is Y.
	 * @param indexToUpdate The first ('0' or 'LEFT' for X-axis) extreme,
	 * the last extreme ('1' or 'RIGHT' for X-axis),
	 * or all bounds ('{@link #UNSET_MAX}').
	 * If this is unset ('{@link #UNSET_MIN}') then no action happens.
	 * @param offs The amount to add
	 */
	void shiftAxis(int axis, int indexToUpdate, int offs)
	{
		int[] b = bounds[axis];
		if (indexToUpdate == UNSET_MAX)
		{
			// Update all set bounds
			for (int i = 0; i < b.length; i++ )
				if (b[i] != UNSET_MIN)
					b[i] += offs;
		} else if (indexToUpdate == UNSET_MIN)
		{
			// Nothing to do.
		} else
		{
			// Only the two extremes can be moved singly; the center follows from them.
			assert indexToUpdate == 0 || indexToUpdate == 1;
			int index = indexToUpdate;
			if (b[index] != UNSET_MIN)
			{
				b[index] += offs;
				// Update the middle if both ends are defined
				if (b[0] != UNSET_MIN && b[1] != UNSET_MIN)
				{
					// Correct possible inversion of bounds (invalid state)
					if (b[0] > b[1])
						b[index] = b[index ^ 1]; // 0 becomes 1, 1 becomes 0
					// An edge pushed past the other is clamped onto it. For example, [10,20] with
					// the right edge moved by -15 becomes [10,10], with center 10.
					b[2] = (b[0] + b[1]) / 2;
				}
				// The vertical axis also has the baseline, which is
				// only still valid if offs is 0.
				if (axis == 1 && offs != 0)
					b[3] = UNSET_MIN;
			}
		}
	}

	/**
	 * Extend this instance so that it also covers the specified other one.
	 */
	void mergeFrom(AxisBounds src)
	{
		for (int i = 0; i < 2; i++ )
			mergeAxis(src, i);
	}

	void mergeAxis(AxisBounds src, int axis)
	{
		int[] me = bounds[axis];
		int[] he = src.bounds[axis];
		// Unset edges in src never replace anything. An unset edge here takes src's value.
		if (he[0] != UNSET_MIN)
			if (me[0] == UNSET_MIN || he[0] < me[0])
				me[0] = he[0];
		if (he[1] != UNSET_MIN)
			if (me[1] == UNSET_MIN || he[1] > me[1])
				me[1] = he[1];
		// The baseline is left as it was, even when the Y extremes grow.
		if (me[0] != UNSET_MIN && me[1] != UNSET_MIN)
			me[2] = (me[0] + me[1]) / 2;
	}

	/** Whether the specified value is within acceptable limits */
	static boolean isInRange(int c)
	{ return c > -32768  &&  c < 32767; }

	static int distance(AxisBounds b1, AxisBounds b2, int axis, int idx1, int idx2)
	{
		int c1 = b1.bounds[axis][idx1], c2 = b2.bounds[axis][idx2];
		// Positive when b2's coordinate is the larger. UNSET_MIN if either coordinate is unset.
		return (c1 != UNSET_MIN && c2 != UNSET_MIN) ? c2 - c1 : UNSET_MIN;
	}

	/**
	 * Compute the smallest distance between any of the corresponding edges of
	 * the two specified objects.
	 * @return The difference (<code>b2</code> minus <code>b1</code>) of the
	 * corresponding coordinates of the specified axis that has the smallest
	 * absolute value, keeping its sign.
	 */
	static int smallestGap(AxisBounds b1, AxisBounds b2, int axis)
	{
		int[] x1 = b1.bounds[axis], x2 = b2.bounds[axis];
		// Indexes unset on either side are skipped. If none remain, closest stays UNSET_MIN and
		// cl_dir stays 1, so UNSET_MIN is returned.
		int closest = UNSET_MIN, cl_dir = 1;
		for (int i = 0; i < x1.length; i++ )
		{
			if (x1[i] == UNSET_MIN || x2[i] == UNSET_MIN)
				continue;

			int diff = x2[i] - x1[i];
			int dir;
			if (diff < 0)
			{
				diff = -diff;
				dir = -1;
			} else
			{
				dir = 1;
			}
			// Strict less-than, so on a tie the lower index wins. Differences of +5 and -3 return
			// -3.
			if (closest == UNSET_MIN || diff < closest)
			{
				closest = diff;
				cl_dir = dir;
			}
		}
		return closest * cl_dir;
	}

	/**
	 * Measure the actual gap between the immediately adjacent edges of the
	 * two areas denoted by the specified axes of the members of the specified
	 * {@link AxisBounds}.
	 * Return the distance between the right edge of the area described by the
	 * specified axis of <code>b1</code> and the left edge of the area described
	 * by the corresponding axis of <code>b2</code> unless it is negative,
	 * otherwise return the distance between the left edge of <code>b1</code>
	 * and the right edge of <code>b2</code> unless that is positive, otherwise
	 * assume that the two areas intersect along that axis and return 0.
	 * Thus, if returned value is negative, then <code>b1</code> is to the right
	 * of <code>b2</code> (according to the specified axis) and if the returned
	 * value is positive, then <code>b1</code> is to the left of b2.
	 */
	static int gapBetween(AxisBounds b1, AxisBounds b2, int axis)
	{
		int[] x1 = b1.bounds[axis], x2 = b2.bounds[axis];
		// Edges are assumed set. For example, b1 [0,10] and b2 [15,30] give 5; b1 [20,30] and b2
		// [0,10] give -10; overlapping spans give 0.
		int gap = x2[0] - x1[1];
		if (gap >= 0)
			return gap;
		gap = x2[1] - x1[0];
		if (gap <= 0)
			return gap;
		return 0;
	}

	/**
	 * Whether the specified axis of <code>bounds2</code> contains the
	 * specified coordinate of the same axis of <code>bounds1</code>.
	 * @param edge The index of the coordinate of <code>bounds1</code> to test.
	 * For 0 the range start is inclusive and the end exclusive, otherwise
	 * the start is exclusive and the end inclusive.
	 * @param axis Specify the axis to test (X or Y)
	 */
	static boolean containsEdge(AxisBounds bounds1,
							int edge, AxisBounds bounds2, int axis)
	{
		int[] bd2 = bounds2.bounds[axis];
		int bd1Edge = bounds1.bounds[axis][edge];
		assert bd1Edge != UNSET_MIN && bd2[0] != UNSET_MIN && bd2[1] != UNSET_MIN;
		// Edge indexes 2 and 3 also take the second branch, with an exclusive start and an
		// inclusive end.
		return edge == 0
			// start is inclusive, end exclusive
			? bd1Edge >= bd2[0] && bd1Edge < bd2[1]
			// start is exclusive, end inclusive
			: bd1Edge > bd2[0] && bd1Edge <= bd2[1];
	}
	/**
	 * Whether the specified area intersect in the specified axis.
	 * @param delta Amount by which the span of <code>bounds1</code> is
	 * enlarged on both sides before testing.
	 */
	static boolean overlapsAxis(AxisBounds bounds1,
							AxisBounds bounds2, int axis, int delta)
	{
		int[] bd1 = bounds1.bounds[axis], bd2 = bounds2.bounds[axis];
		int bd2Min = bd2[0], bd2Max = bd2[1];
		// The edges are expected to be set
		boolean defined = bd1[0] != UNSET_MIN && bd1[1] != UNSET_MIN
					&& bd2Min != UNSET_MIN && bd2Max != UNSET_MIN;
		// Without -ea the assert is skipped, so an unset edge makes the method return false.
		assert defined;
		if (!defined)
			return false;
		// Only bounds1 is widened. For example, [10,20] with delta 2 is tested as [8,22].
		int bd1Min = bd1[0] - delta, bd1Max = bd1[1] + delta;
		// Empty spans starting at the same coordinate also count as overlapping.
		return (bd1Max > bd2Min  &&  bd1Min < bd2Max)
			|| (bd1Min == bd2Min  &&  (bd1Min == bd1Max || bd2Min == bd2Max));
	}

	/**
	 * Spans that only touch do not intersect: [0,10] and [10,20] give false.
	 */
	static boolean intersects(AxisBounds bounds1, AxisBounds bounds2)
	{ return overlapsAxis(bounds1, bounds2, 0, 0)
	  && overlapsAxis(bounds1, bounds2, 1, 0); }

	static boolean equalBounds(AxisBounds bounds1, AxisBounds bounds2)
	{ return sameAxis(bounds1, bounds2, 0)
		  && sameAxis(bounds1, bounds2, 1); }

	/**
	 * The center and the baseline take no part in the comparison.
	 */
	static boolean sameAxis(AxisBounds bounds1, AxisBounds bounds2, int axis)
	{
		return bounds1.bounds[axis][0] == bounds2.bounds[axis][0]
			&& bounds1.bounds[axis][1] == bounds2.bounds[axis][1];
	}
}
