package com.garvodor;

import java.awt.Rectangle;

/**
 * One axis of a {@link CellGrid} (its columns or its rows): the start and end position of each
 * cell in pairs (start0, end0, start1, end1, ...) from the lowest position on; the cells are
 * indexed from the first index on, in the other direction when the axis is reversed (right-to-left
 * columns).
 */
class GridTrack
{
	/** The number of cells. */
	final int total;
	/** The cells' start and end positions (the grid lines). */
	final int[] gaps;

	private final int first;
	private final boolean[] growable;
	private final boolean reversed;

	GridTrack( int first, int[] lines, boolean[] growable, boolean reversed ) {
		this.first = first;
		this.gaps = lines;
		this.growable = growable;
		this.reversed = reversed;
		this.total = lines.length / 2;
	}

	/**
	 * The position of the cell (0 = the lowest) of the index.
	 */
	private int toSlot( int index ) {
		int i = index - first;
		return reversed ? total - 1 - i : i;
	}

	private int toIndex( int slot ) {
		return (reversed ? total - 1 - slot : slot) + first;
	}

	int getMin() {
		return gaps[0];
	}

	int getSize() {
		return gaps[gaps.length - 1] - gaps[0];
	}

	int getStart( int index ) {
		return gaps[toSlot( index ) * 2];
	}

	int getEnd( int index ) {
		return gaps[toSlot( index ) * 2 + 1];
	}

	int getSpan( int index ) {
		return getEnd( index ) - getStart( index );
	}

	/**
	 * The gap between the cell and the next one of the index order (0 after the last).
	 */
	int getOffset( int index ) {
		int slot = toSlot( index );
		int next = reversed ? slot - 1 : slot + 1;
		if( next < 0 || next >= total )
			return 0;
		return reversed ? gaps[slot * 2] - gaps[next * 2 + 1] : gaps[next * 2] - gaps[slot * 2 + 1];
	}

	/**
	 * The positions are exact pixel edges (the end of a cell is its first pixel outside; the grid's
	 * last line is drawn one pixel inside it), so no cell takes an extra pixel.
	 */
	boolean hasExtraPixel( int index ) {
		return false;
	}

	/**
	 * The index of the cell at the position: with snap a position in a gap goes to the nearer
	 * cell; a position before (after) all cells gives the index before the first (after the last)
	 * cell of the lowest (highest) position; -1 for a gap without snap.
	 */
	int indexAt( int pos, boolean snap ) {
		if( total == 0 || pos < gaps[0] )
			return toIndex( -1 );
		for( int slot = 0; slot < total; slot++ ) {
			int start = gaps[slot * 2];
			int end = gaps[slot * 2 + 1];
			if( pos >= start && pos < end )
				return toIndex( slot );
			if( slot + 1 < total && pos >= end && pos < gaps[slot * 2 + 2] ) {
				if( !snap )
					return -1;
				return toIndex( (pos - end < gaps[slot * 2 + 2] - pos) ? slot : slot + 1 );
			}
		}
		return toIndex( total );
	}

	boolean isGrowable( int index ) {
		int slot = toSlot( index );
		return growable != null && slot >= 0 && slot < growable.length && growable[slot];
	}

	/**
	 * The index of the cell that starts and ends at the positions, or -1.
	 */
	int indexOf( int start, int end ) {
		for( int slot = 0; slot < total; slot++ ) {
			if( gaps[slot * 2] == start && gaps[slot * 2 + 1] == end )
				return toIndex( slot );
		}
		return -1;
	}

	/**
	 * The index of the place between two cells (0 = before the first cell of the index order, the
	 * cell count = after the last) that is nearest to the position.
	 */
	int getPadding( int pos ) {
		int slot = 0;
		while( slot < total && pos > (gaps[slot * 2] + gaps[slot * 2 + 1]) / 2 )
			slot++;
		return (reversed ? total - slot : slot) + first;
	}

	/**
	 * The lowest position that the end of the cell can take (its start).
	 */
	int getMinimum( int index ) {
		return getStart( index );
	}

	/**
	 * The cell's position in x and its size in width.
	 */
	Rectangle getBounds( int index ) {
		return new Rectangle( getStart( index ), 0, getSpan( index ), 0 );
	}
}
