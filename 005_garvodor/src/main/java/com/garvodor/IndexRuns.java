package com.garvodor;

/**
 * The runs of consecutive indices at the ends of an ascending index array: the selected rows
 * that are already at the first or last place and can not move further.
 */
class IndexRuns
{
	/**
	 * The number of leading indices that run consecutively from first (first, first + 1, ...).
	 */
	static int leadingRun( int[] indices, int first ) {
		int count = 0;
		while( count < indices.length && indices[count] == first + count )
			count++;
		return count;
	}

	/**
	 * The position of the last index before the trailing run that ends at end - 1 (end - 1,
	 * end - 2, ...); -1 if all indices are in that run.
	 */
	static int trailingRun( int[] indices, int end ) {
		int last = indices.length - 1;
		int count = 0;
		while( count <= last && indices[last - count] == end - 1 - count )
			count++;
		return last - count;
	}
}
