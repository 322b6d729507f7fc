package com.garvodor;

import java.util.Arrays;

/**
 * Grid rows/columns index lookup.
 */
public class GridIndexMapper
{
	private final GridModel2 model;
	private final boolean byRow;
	private final int splitIndex;

	public GridIndexMapper( GridModel2 model, boolean byRow ) {
		this.model = model;
		this.byRow = byRow;
		// The split index is read once, so a mapper reflects the model's split index at
		// construction.
		this.splitIndex = model.getStartIndex();
	}

	/**
	 * Returns the cells to insert, in order. oldCell accompanies newCell where the index touches
	 * an isHidden cell.
	 */
	public TaggedValue[] orderForInsert( int index, TaggedValue newCell, TaggedValue oldCell ) {
		int count = getCount();
		int lastIndex = getLastIndex();

		// index after last column/row
		if( index > lastIndex ) {
			// Appending past the end inserts only newCell when the grid is empty or the preceding
			// index is hidden.
			return (count == 0 || (index > splitIndex && isHidden( index-1 )))
				? new TaggedValue[] { newCell } : new TaggedValue[] { oldCell, newCell };
		}

		// if index is an existing hidden column/row or left or right of
		// an existing hidden column/row ...
		if( isHidden( index ) ||
			(index > splitIndex && isHidden( index-1 )) ||
			(index < lastIndex && isHidden( index+1 )) )
		{
			// order depends on whether index itself is hidden
			return isHidden( index ) ? new TaggedValue[] { oldCell, newCell }
									 : new TaggedValue[] { newCell, oldCell };
		}

		// otherwise insert newCell only
		return new TaggedValue[] { newCell };
	}

	/** Returns the negated index of an existing hidden column/row at or left of the given index. */
	public int adjustIndex( int index ) {
		// Callers negate a negative result back, as computeSelectionIndices does. With splitIndex
		// 0, index 0 cannot be marked, since -0 is 0.
		if( index > getLastIndex() )
			return index; // new last index
		else if( isHidden( index ) )
			return -index; // existing hidden index
		else if( index > splitIndex && isHidden( index-1 ) )
			return -(index-1); // right of existing hidden index
		else
			return index;
	}

	/** Compute selection indices from given column/rows indices. */
	public int[] computeSelectionIndices( int[] indices, int[] index ) {
		// trim gaps of hidden column/rows in indices
		indices = trimGaps( indices );

		// find holes in given column/row sequence
		int[][] ranges = StringUtils2.findRanges( indices );
		// Holes exist only between ascending [start, end] ranges, so a single range needs no
		// filling.
		if( ranges.length > 1 ) {
			IntList newIndices = new IntList( indices );

			// in each hole, add an adjacent existing hidden column/row to selection
			for( int i = 1; i < ranges.length; i++ ) {
				int h1 = ranges[i-1][1];
				int h2 = ranges[i][0];

				// skip if range end/start is a hidden column/row
				if( isHidden( h1 ) || isHidden( h2 ) )
					continue;

				// h1 and h2 are now the first and last index inside the hole. For a one-wide hole
				// they are equal.
				h1++;
				h2--;
				boolean h1Hidden = isHidden( h1 );
				boolean h2Hidden = isHidden( h2 );
				if( h1Hidden && h2Hidden ) {
					// add smaller one
					if( getSize( h2 ) < getSize( h1 ) )
						newIndices.add( h2 );
					else
						newIndices.add( h1 );
				} else {
					if( h1Hidden )
						newIndices.add( h1 );
					else if( h2Hidden )
						newIndices.add( h2 );
				}
			}

			indices = newIndices.toArray();
		}

		// get index where to insert
		int insertIndex = index[0];
		int lastIndex = getLastIndex();
		int adjustedIndex = adjustIndex( insertIndex );
		// index is in/out: index[0] is read as the insert index and overwritten with the adjusted
		// index.
		if( adjustedIndex < 0 )
			adjustedIndex = -adjustedIndex;

		// get min/max selected row/column
		Arrays.sort( indices );
		// Requires a non-empty indices array.
		int minIndex = indices[0];
		int maxIndex = indices[indices.length-1];

		// add adjacent columns/rows that stick to existing hidden columns/rows
		// This avoids splitting hidden columns/rows.
		if( isHidden( minIndex ) || isHidden( maxIndex ) ) {
			// minIndex or maxIndex is an existing hidden cell;
			// do not extend selection.
		} else {
			IntList newIndices = new IntList( indices );
			// A selection starting at the first index is extended right. Otherwise it is extended
			// left, unless inserting at the first index.
			if( minIndex == splitIndex ) {
				if( adjustedIndex < lastIndex &&
					maxIndex < lastIndex && isHidden( maxIndex+1 ) )
				{
					newIndices.add( maxIndex+1 );
					if( adjustedIndex < lastIndex && isHidden( adjustedIndex ) )
						adjustedIndex++;
				}
			} else if( adjustedIndex == splitIndex ) {
				if( maxIndex < lastIndex && isHidden( maxIndex+1 ) )
					newIndices.add( maxIndex+1 );
			} else {
				if( minIndex > splitIndex && isHidden( minIndex-1 ) )
					newIndices.add( minIndex-1 );
			}
			indices = newIndices.toArray();
			Arrays.sort( indices );
		}

		index[0] = adjustedIndex;
		return indices;
	}

	/** Check whether we may not move the dragged items. */
	public int checkMoveDirection( int[] indices, int dropIndex ) {
		int lastIndex = getLastIndex();
		// indices must be sorted ascending. Returns -1 to forbid moving left, 1 to forbid moving
		// right, and 0 to allow the move.
		int minIndex = indices[0];
		int maxIndex = indices[indices.length-1];

		if( dropIndex == splitIndex && maxIndex == lastIndex ) {
			if( !isHidden( splitIndex ) && minIndex > splitIndex && isHidden( minIndex-1 ) )
				return -1; // no drag left (because that would split hidden column/row)
		} else if( dropIndex == lastIndex+1 && minIndex == splitIndex ) {
			if( !isHidden( lastIndex ) && maxIndex < lastIndex && isHidden( maxIndex+1 ) )
				return 1; // no drag right (because that would split hidden column/row)
		}
		return 0;
	}

	/** Trim and fill (see below) indices. */
	public int[] normalizeIndices( int[] indices ) {
		// Trimming first lets fillGaps see ranges already joined across hidden gaps.
		return fillGaps( trimGaps( indices ) );
	}

	/** Trim indices if they would split a hidden column/row. */
	public int[] trimGaps( int[] indices ) {
		// Adds indices and never removes any. Empty input is returned as is.
		if( indices.length == 0 )
			return indices;

		int lastIndex = getLastIndex();

		IntList newIndices = new IntList( indices );

		int[][] ranges = StringUtils2.findRanges( indices );

		// add left hidden column/row to selection
		if( ranges[0][0] == splitIndex+1 && isHidden( splitIndex ) )
			newIndices.add( splitIndex );

		// add right hidden column/row to selection
		if( ranges[ranges.length-1][1] == lastIndex-1 && isHidden( lastIndex ) )
			newIndices.add( lastIndex );

		// fill gap between two ranges if it is an existing hidden column/row
		for( int i = 1; i < ranges.length; i++ ) {
			int h = ranges[i-1][1];
			// Example: ranges [2,3] and [5,6] with index 4 hidden get 4 added, joining them.
			if( h+2 == ranges[i][0] && isHidden( h+1 ) )
				newIndices.add( h+1 );
		}

		newIndices.sort();
		return newIndices.toArray();
	}

	/** Adds existing hidden columns/rows adjacent to the ranges of the given indices. */
	public int[] fillGaps( int [] indices ) {
		if( indices.length == 0 )
			return indices;

		int lastIndex = getLastIndex();

		IntList newIndices = new IntList( indices );

		int[][] ranges = StringUtils2.findRanges( indices );

		// add left hidden column/row to selection
		if( ranges[0][0] == splitIndex+1 && isHidden( splitIndex ) )
			newIndices.add( splitIndex );

		// add right hidden column/row to selection
		if( ranges[ranges.length-1][1] == lastIndex-1 && isHidden( lastIndex ) )
			newIndices.add( lastIndex );

		// add hidden columns/rows next to each range
		for( int[] range : ranges ) {
			int start = range[0];
			int end = range[1];
			int startHole = start-1;
			int endHole = end+1;

			// all are selected; no hidden cells to consider
			if( start == splitIndex && end == lastIndex )
				continue;

			// range starts at first index -> add hidden cell after it, if it exists
			if( start == splitIndex ) {
				if( isHidden( endHole ))
					newIndices.add( endHole );
				continue;
			}

			// range ends at last index -> add hidden cell before it, if it exists
			if( end == lastIndex ) {
				if( isHidden( startHole ) )
					newIndices.add( startHole );
				continue;
			}

			// both neighbors hidden -> add the smaller one
			if( isHidden( startHole ) && isHidden( endHole ) ) {
				// On equal sizes the endHole is chosen.
				if( getSize( startHole ) < getSize( endHole ) )
					newIndices.add( startHole );
				else
					newIndices.add( endHole );
			}
		}

		newIndices.sort();
		return newIndices.toArray();
	}

	private boolean isHidden( int index ) {
		return byRow
			? model.getRowCell( index ).isEnabled()
			: model.getColumnCell( index ).isEnabled();
	}

	private int getSize( int index ) {
		CellGrid gridInfo = model.getGridInfo();
		return byRow
			? gridInfo.getRowSpan( index )
			: gridInfo.getColumnSpan( index );
	}

	private int getCount() {
		return byRow
			? model.getRowCount()
			: model.getColumnCount();
	}

	private int getLastIndex() {
		// Indices run from splitIndex to splitIndex+count-1. Example: split 1 and count 4 give
		// 1..4, so last is 4. With count 0, last is splitIndex-1.
		return getCount() - 1 + splitIndex;
	}
}
