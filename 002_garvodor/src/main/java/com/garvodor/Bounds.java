package com.garvodor;

import java.awt.Rectangle;

/**
 * Bounding rectangle with Integer.MIN_VALUE denoting unset values. Additionally holds
 * the baseline Y.
 */
class Bounds
	implements LayoutConstants
{
	/**
	 * Number of values per axis.
	 */
	static final int[] DEFAULT_SPANS = new int[] { 3, 4 };
	/**
	 * Synonym for INT_MIN used to identify unset values.
	 */
	static final int UNSET_MARK = Integer.MIN_VALUE;
	/**
	 * Index value that marks an axis that is not shifted.
	 */
	static final int MIN_VALUE_MARK = Integer.MIN_VALUE;
	/**
	 * Index value that marks an axis where all values are shifted.
	 */
	static final int MAX_VALUE_MARK = Integer.MAX_VALUE;
	/**
	 * Start, end and center coordinate of each of the two dimensions (y also holds the baseline).
	 * bounds[0]=xes, bounds[1]=ys.
	 */
	int[][] bounds;

	/**
	 * Construct a new Bounds with all values set to UNSET_MARK (i.e. invalid bounds).
	 */
	Bounds() {
		this.bounds = new int[2][];
		// x holds start, end and center. y also holds the baseline at index 3, which matches
		// DEFAULT_SPANS.
		this.bounds[0] = new int[] { UNSET_MARK, UNSET_MARK, UNSET_MARK };
		this.bounds[1] = new int[] { UNSET_MARK, UNSET_MARK, UNSET_MARK, UNSET_MARK };
	}

	/**
	 * Copying constructor does fast copy of given bounds (if not null). Null results
	 * in just an empty Bounds.
	 */
	Bounds( Bounds other ) {
		this();
		if( other != null )
			copyFrom( other );
	}

	Bounds( Rectangle rect, int baselineY ) {
		this();
		setFromRectangle( rect, baselineY );
	}

	boolean isDefined() {
		return isSet( 0 ) && isSet( 1 );
	}

	boolean isSet( int axis ) {
		// Only start and end are checked; center and baseline may still be unset.
		return bounds[axis][0] != UNSET_MARK && bounds[axis][1] != UNSET_MARK;
	}

	boolean isValidAt( int axis, int which ) {
		// Valid means strictly between -32768 and 32767, so UNSET_MARK is never valid.
		return isValidValue( bounds[axis][which] );
	}

	/**
	 * Get dimension along one of the axes. Returns UNSET_MARK if start or end
	 * is not set.
	 */
	int getSize( int dim ) {
		int max = bounds[dim][1];
		int min = bounds[dim][0];
		// Example: start 10 and end 40 give 30.
		return (max != UNSET_MARK && min != UNSET_MARK) ? max - min : UNSET_MARK;
	}

	void setFromRectangle( Rectangle rect, int baselineY ) {
		int[] xRow = bounds[0];
		xRow[0] = rect.x;
		xRow[1] = rect.x + rect.width;
		// The center uses integer division: x 10 and width 5 give 12.
		xRow[2] = rect.x + rect.width / 2;

		int[] yRow = bounds[1];
		yRow[0] = rect.y;
		yRow[1] = rect.y + rect.height;
		yRow[2] = rect.y + rect.height / 2;
		yRow[3] = baselineY;
	}

	Rectangle toRectangle( Rectangle rect ) {
		int[] wo = bounds[0];
		rect.x = wo[0];
		// Values are copied without checking; the result only has meaning when isDefined() is
		// true.
		rect.width = wo[1] - rect.x;
		wo = bounds[1];
		rect.y = wo[0];
		rect.height = wo[1] - rect.y;
		return rect;
	}

	/**
	 * Fast copy of all given bounds values to this bounds.
	 */
	void copyFrom( Bounds other ) {
		for( int i = 0; i < 2; i++ )
			copyDimension( i, other );
	}

	void copyDimension( int dim, Bounds other ) {
		int[] wo = bounds[dim];
		// Both bounds have arrays of the same length per axis, so the whole row is copied,
		// including the baseline.
		System.arraycopy( other.bounds[dim], 0, wo, 0, wo.length );
	}

	/**
	 * Sets only the start and end value in a dimension. The center is recalculated
	 * and the baseline is reset.
	 */
	void setRange( int axis, int min, int max ) {
		int[] dim = bounds[axis];
		// An unchanged range is a no-op and keeps the baseline; any change on y clears it.
		if( dim[0] != min || dim[1] != max ) {
			dim[0] = min;
			dim[1] = max;
			// Example: 10 and 21 give a center of 15.
			dim[2] = (min == UNSET_MARK || max == UNSET_MARK) ? UNSET_MARK : ((min + max) / 2);
			if( axis == 1 )
				dim[3] = UNSET_MARK;
		}
	}

	/**
	 * Sets a single value. The center is recalculated if start and end are set.
	 */
	void setPoint( int dim, int which, int value ) {
		int[] wo = bounds[dim];
		wo[which] = value;
		// The center is derived from start and end, so a value written directly to index 2 is
		// overwritten once both are set. The baseline is not reset here.
		if( wo[0] != UNSET_MARK && wo[1] != UNSET_MARK )
			wo[2] = (wo[0] + wo[1]) / 2;
	}

	/**
	 * Sets all values to UNSET_MARK.
	 */
	void reset() {
		for( int dim = 0; dim < 2; dim++ ) {
			int[] wo = bounds[dim];
			for( int i = 0; i < wo.length; i++ )
				wo[i] = UNSET_MARK;
		}
	}

	/**
	 * Apply delta to valid (not UNSET_MARK) values of given bounds. MAX_VALUE_MARK
	 * shifts all values of a dimension, MIN_VALUE_MARK leaves the dimension unchanged.
	 *
	 * @param dims   holds the value index in the dimension or MIN_VALUE_MARK/MAX_VALUE_MARK;
	 *               {@code null} shifts all values
	 * @param deltas the amount to shift the located values.
	 */
	void shift( int[] dims, int[] deltas ) {
		for( int i = 0; i < 2; i++ )
			shiftDimension( i, (dims != null) ? dims[i] : MAX_VALUE_MARK, deltas[i] );
	}

	void shiftDimension( int axis, int index, int delta ) {
		int[] wo = bounds[axis];
		if( index == MAX_VALUE_MARK ) {
			for( int i = 0; i < wo.length; i++ ) {
				// Unset values stay unset; the baseline moves along with the rest.
				if( wo[i] != UNSET_MARK )
					wo[i] += delta;
			}

		} else if( index != MIN_VALUE_MARK ) {
			// shift one value only.
			assert index == 0 || index == 1;
			if( wo[index] != UNSET_MARK ) {
				wo[index] += delta;
				if( wo[0] != UNSET_MARK && wo[1] != UNSET_MARK ) {
					// Example: [10, 20] with start shifted by +15 gives 25 > 20, so start becomes
					// 20, an empty range.
					if( wo[0] > wo[1] ) // if it becomes backwards, just set it to the other value
						wo[index] = wo[index ^ 1];
					wo[2] = (wo[0] + wo[1]) / 2;
				}
				// Moving one edge clears the baseline; the full shift above keeps it.
				if( axis == 1 && delta != 0 )
					wo[3] = UNSET_MARK; // reset baseline on a change
			}
		}
	}

	void union( Bounds other ) {
		for( int i = 0; i < 2; i++ )
			unionDimension( other, i );
	}

	void unionDimension( Bounds other, int d ) {
		int[] a = bounds[d];
		int[] b = other.bounds[d];

		// An unset value in other never wins; an unset value here takes other's value. The
		// baseline is not merged.
		if( b[0] != UNSET_MARK && (a[0] == UNSET_MARK || b[0] < a[0]) )
			a[0] = b[0];
		if( b[1] != UNSET_MARK && (a[1] == UNSET_MARK || b[1] > a[1]) )
			a[1] = b[1];
		if( a[0] != UNSET_MARK && a[1] != UNSET_MARK )
			a[2] = (a[0] + a[1]) / 2; // need to fix center
	}

	static boolean isValidValue( int value ) {
		return value > -32768 && value < 32767;
	}

	/**
	 * Peforms fastest possible calculation of distance between the given two bounds.
	 */
	static int distance( Bounds left, Bounds right, int dimension, int leftWhich, int rightWhich ) {
		int l = left.bounds[dimension][leftWhich];
		int r = right.bounds[dimension][rightWhich];
		// Signed: it is negative when right's value lies before left's.
		return (l != UNSET_MARK && r != UNSET_MARK) ? r - l : UNSET_MARK;
	}

	/**
	 * Returns the minimum distance, with sign, between corresponding set points of a and b
	 * in the given dimension.
	 */
	static int minimumDistance( Bounds a, Bounds b, int dim ) {
		int[] ar = a.bounds[dim];
		int[] br = b.bounds[dim];

		// find shortest distance, remember sign
		int min = UNSET_MARK;  // nothing found yet
		int sign = 1;
		// Start, end, center and, on y, the baseline are all compared. On a tie the first index
		// wins, and if no pair is set the result is UNSET_MARK.
		for( int i = 0; i < ar.length; i++ ) {
			if( ar[i] != UNSET_MARK && br[i] != UNSET_MARK ) {
				int dist = br[i] - ar[i];
				int compSign;
				if( dist < 0 ) {
					dist = -dist;
					compSign = -1;

				} else
					compSign = 1;

				if( min == UNSET_MARK || dist < min ) {
					min = dist;
					sign = compSign;
				}
			}
		}
		// Example: a [0, 10, 5] and b [12, 30, 21] give distances 12, 20 and 16, so the result is
		// +12.
		return min * sign;
	}

	/**
	 * Gets the actual distance (incl negative sign) between two lines or 0 if they overlap.
	 */
	static int gapBetween( Bounds curr, Bounds sibling, int dim ) {
		int[] ar = curr.bounds[dim];
		int[] br = sibling.bounds[dim];

		// sibling after current
		int dist = br[0] - ar[1];
		// Example: current [0, 10] with sibling [15, 20] gives 5, and touching edges give 0. Unset
		// values are not checked.
		if( dist >= 0 )
			return dist;

		// sibling before current
		int back = br[1] - ar[0];
		// Example: current [0, 10] with sibling [-8, -3] gives -3.
		if( back <= 0 )
			return back;

		// clip to zero; overlaps
		return 0;
	}

	/**
	 * Whether the given edge of location lies within container on the given axis.
	 * The start edge may touch the container start, the end edge may touch the container end.
	 */
	static boolean containsEdge( Bounds location, int edge, Bounds container, int axis ) {
		int[] bx = container.bounds[axis];
		int a = location.bounds[axis][edge];
		assert a != UNSET_MARK && bx[0] != UNSET_MARK && bx[1] != UNSET_MARK;
		// Start uses [start, end) and end uses (start, end], so an edge on the far side is not
		// contained.
		return (edge == 0) ? (a >= bx[0] && a < bx[1]) : (a > bx[0] && a <= bx[1]);
	}

	/**
	 * Determines if the bounds overlap in the given dimension, accounting for a
	 * margin around the near bounds. Empty bounds that start at the same coordinate
	 * also count as overlapping.
	 */
	static boolean overlapsWithMargin( Bounds near, Bounds test, int dim, int margin ) {
		int[] a = near.bounds[dim];
		int nt = test.bounds[dim][0];
		int nb = test.bounds[dim][1];

		boolean valid = (a[0] != UNSET_MARK && a[1] != UNSET_MARK &&
			nt != UNSET_MARK && nb != UNSET_MARK);
		assert valid;
		// With assertions off, unset values give false instead of failing.
		if( !valid )
			return false;

		int l = a[0] - margin;
		int r = a[1] + margin;
		// Example: near [10, 20] with margin 2 becomes [8, 22] and overlaps test [21, 30].
		return (r > nt && l < nb) ||  // overlaps
			(l == nt && (l == r || nt == nb)); // empty bounds at same start
	}

	/**
	 * Reports if the bounds overlap on both the x and y axes.
	 */
	static boolean overlapsBoth( Bounds near, Bounds test ) {
		return overlapsWithMargin( near, test, 0, 0 ) && overlapsWithMargin( near, test, 1, 0 );
	}

	/**
	 * Comparison (does not allow near equals).
	 */
	static boolean equalsBounds( Bounds left, Bounds right ) {
		return sameDimension( left, right, 0 ) && sameDimension( left, right, 1 );
	}

	static boolean sameDimension( Bounds left, Bounds right, int dim ) {
		// Only start and end are compared; center and baseline are ignored.
		return left.bounds[dim][0] == right.bounds[dim][0] && left.bounds[dim][1] == right.bounds[dim][1];
	}
}
