package com.garvodor;

/**
 * Handles mapping between pixel coordinates and grid line indices for a single axis.
 */
class GridAxis2 {

	final GridGeometry geometry;
	private final boolean horizontal;
	private final int cellSpan;
	private final int gap;

	GridAxis2(GridGeometry geometry, boolean horizontal, int size, int gap) {
		this.geometry = geometry;
		this.horizontal = horizontal;
		// cellSpan is the step between successive virtual lines outside the grid. For example,
		// size 20 and gap 5 give 25.
		this.cellSpan = size + gap;
		this.gap = gap;
	}

	int getLineCount() {
		return horizontal ? geometry.grid.totalWidth : geometry.grid.totalHeight;
	}

	/**
	 * Returns the starting pixel position of this axis.
	 *
	 * @return x (horizontal) or y (vertical) coordinate of grid start
	 */
	int getStartCoordinate() {
		return horizontal ? geometry.grid.getColumnsMin() : geometry.grid.getRowsMin();
	}

	/**
	 * Returns the total size of the grid along this axis.
	 *
	 * @return width (horizontal) or height (vertical) in pixels
	 */
	int getTotalSize() {
		return horizontal ? geometry.grid.getColumnsSize() : geometry.grid.getRowsSize();
	}

	/**
	 * Converts a line index to a pixel coordinate.
	 *
	 * @param index the grid line index
	 * @param start if true, return start position; if false, return end position
	 * @return the pixel coordinate
	 */
	int getCoordinate(int index, boolean start) {
		int origIndex = index;

		// shift index relative to the grid's first index
		index -= geometry.grid.count;

		// get proper index used in coords
		if (isReversed())
			index = toLogicalIndex(index);

		int count = getLineCount();
		int pos;

		if (index < 0) {
			// coordinate on left of grid
			if (geometry.flipped) {
				// With flipped, each pair of negative indices shares one cellSpan, so cells and
				// gaps alternate. With start 100, gap 5 and cellSpan 25: index -1 gives 95 and
				// index -2 gives 75. Without flipped they give 75 and 50.
				pos = getStartCoordinate() - gap - -index / 2 * cellSpan;
				if (index % 2 == 0)
					pos += gap;
			} else
				pos = getStartCoordinate() - -index * cellSpan;

			// empty grid: consider gap on reversed side
			if (count == 0 && isReversed())
				pos += gap;
		} else if (index < count) {
			// coordinate within grid:
			// - if start, use line start
			// - if end, use line end, minus one on the last line
			if (start)
				return horizontal ? geometry.grid.getColumnStart(origIndex) : geometry.grid.getRowStart(origIndex);
			// The end of the last line is pulled in by one pixel, matching the inclusive right
			// edge start + totalSize - 1 used past the grid.
			pos = horizontal ? geometry.grid.getColumnEnd(origIndex) : geometry.grid.getRowEnd(origIndex);
			if (index == count - 1)
				pos--;
			return pos;
		} else {
			// coordinate on right of grid
			index -= count;
			// Past the grid, positions count from the last pixel. For example, start 100 and total
			// 200 give 299, and the first virtual index adds the gap: 304 with gap 5.
			pos = getStartCoordinate() + getTotalSize() - 1;

			if (geometry.flipped) {
				pos += gap + index / 2 * cellSpan;
				if (index % 2 == 0)
					pos -= gap;
			} else
				pos += gap + index * cellSpan;

			// empty grid: consider gap on non-reversed side
			if (count == 0 && !isReversed())
				pos -= gap - 1;
		}

		// Outside the grid, the end lies one cell size, cellSpan - gap, after the start. Indexes
		// inside the grid have already returned.
		if (!start)
			pos += cellSpan - gap;

		return pos;
	}

	/**
	 * Returns the best matching index for the given pixel coordinate.
	 *
	 * @param index initial index to search from
	 * @param pos pixel coordinate to locate
	 * @return the best matching line index
	 */
	public int locateLine(int index, int pos) {
		// check whether index is within grid
		if (index >= geometry.grid.count && index < getLineCount() + geometry.grid.count)
			return index;

		// if reversed, invert index
		boolean reversed = isReversed();
		if (reversed) {
			index = toLogicalIndex(index);
			// On a reversed axis the gap sits on the other side of each virtual cell, so the
			// position is shifted by one gap before locating.
			pos += gap;
		}

		// get new index
		int lineCount = getLineCount();
		// Half the gap is used to round positions inside a gap to the nearer virtual line.
		int h = gap / 2; // half of gap
		int newIndex;
		if (index < geometry.grid.count) {
			// coordinate on left of grid
			int x = getStartCoordinate() - pos;

			// empty grid: consider gap on reversed side
			if (lineCount == 0)
				x += reversed ? gap : -1;

			// Distances of 0..cellSpan-1 past the rounding give -1, the next cellSpan gives -2,
			// and so on. For example, start 100, gap 4, cellSpan 24 and pos 80 give x = 20, then
			// (20-2)/24 + 1 = 1, so the index is -1.
			newIndex = -((x + (reversed ? h : -h)) / cellSpan + 1);
			if (geometry.flipped)
				newIndex *= 2;
			newIndex += geometry.grid.count;
		} else if (index >= lineCount + geometry.grid.count) {
			// coordinate on right of grid
			int x = pos - (getStartCoordinate() + getTotalSize() - 1 + gap);

			// empty grid: consider gap on reversed side
			if (lineCount == 0)
				x += reversed ? -1 : gap - 1;

			x += reversed ? -h : h;
			// A position still inside the rounding margin keeps the index from the grid.
			if (x < 0)
				newIndex = index;
			else {
				newIndex = x / cellSpan + geometry.grid.count;
				if (geometry.flipped)
					newIndex *= 2;
				newIndex += lineCount;
			}
		} else
			newIndex = index;

		// de-invert index if reversed
		if (reversed) {
			// Indexes are mirrored back so the caller receives them in the grid's own order.
			newIndex = horizontal ? geometry.grid.columnMinimum(newIndex) : geometry.grid.rowMinimum(newIndex);
		}

		return newIndex;
	}

	private boolean isReversed() {
		return horizontal ? !geometry.grid.leftToRight : !geometry.grid.topToBottom;
	}

	private int toLogicalIndex(int index) {
		return horizontal ? geometry.grid.columnMinimum(index) : geometry.grid.rowMinimum(index);
	}
}
