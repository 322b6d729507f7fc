package com.garvodor;

import java.util.Arrays;

/**
 * Manages grid line operations along one axis (horizontal or vertical)
 * of a grid container.
 *
 * <p>This class provides operations for manipulating grid lines including:
 * <ul>
 *   <li>Determining cell ordering when inserting lines</li>
 *   <li>Adjusting line indices for gap handling</li>
 *   <li>Adding gap lines to line selections</li>
 * </ul>
 */
public class GridAxis {

	private final ContainerModel editor;
	private final boolean horizontal;
	private final int lastIndex;

	public GridAxis(ContainerModel editor, boolean horizontal) {
		this.editor = editor;
		this.horizontal = horizontal;
		// lastIndex holds getMinimumSize() and serves as the lowest line index of this axis.
		// getLastIndex() returns count - 1 + lastIndex.
		this.lastIndex = editor.getMinimumSize();
	}

	/**
	 * Returns the order of cells when inserting at a given line index,
	 * taking gap lines into account.
	 *
	 * @param index the line index
	 * @param selectionComp the selection component to insert
	 * @param splitComp the component being split
	 * @return array with [splitComp, selectionComp] or [selectionComp, splitComp] or just [selectionComp]
	 */
	public ComponentItem[] getCellOrder(int index, ComponentItem selectionComp, ComponentItem splitComp) {
		int min = getFirstIndex();
		int max = getLastIndex();
		if (index > max) {
			// add after end: both cells, unless there are no lines
			// or the previous line is a gap line
			return (min != 0 &&
				(index <= lastIndex || !isGapLine(index - 1)))
					? new ComponentItem[] { splitComp, selectionComp }
					: new ComponentItem[] { selectionComp };
		}
		// These bounds checks keep the neighbour probes index - 1 and index + 1 within the axis.
		if (!isGapLine(index) &&
				(index <= lastIndex || !isGapLine(index - 1)) &&
				(index >= max || !isGapLine(index + 1))) {
			// not on or next to a gap line
			return new ComponentItem[] { selectionComp };
		}
		if (isGapLine(index)) {
			// on gap line: split cell first
			return new ComponentItem[] { splitComp, selectionComp };
		}
		// next to a gap line: selection cell first
		return new ComponentItem[] { selectionComp, splitComp };
	}

	/**
	 * Converts a line index to its adjusted form for gap handling.
	 *
	 * @param index the original line index
	 * @return the negated index if it is a gap line, the negated previous index
	 *         if that is a gap line, otherwise the index itself
	 */
	public int getAdjustedIndex(int index) {
		// Indexes past the last line are returned unchanged, without probing any cell.
		if (index > getLastIndex())
			return index;

		// A negative result marks a gap line, either the given line or the one before it.
		if (isGapLine(index))
			return -index;
		if (index > lastIndex && isGapLine(index - 1))
			return -(index - 1);
		return index;
	}

	/**
	 * Resolves selection by determining which gaps to include when
	 * a range spans multiple fragments.
	 *
	 * @param indexes array of line indices
	 * @param selectedIndexes array with selected index in [0] (updated)
	 * @return resolved indices array
	 */
	public int[] resolveGaps(int[] indexes, int[] selectedIndexes) {
		// add gaps in between
		indexes = fillGaps(indexes);
		// Each fragment is used as the first and last index of a contiguous run.
		int[][] fragments = StringUtils.toRanges(indexes);
		if (fragments.length > 1) {
			// if there are two gaps between fragments, add the one which is shorter
			IntList s = new IntList(indexes);
			for (int i = 1; i < fragments.length; i++) {
				int i1 = fragments[i - 1][1];
				int i2 = fragments[i][0];
				// If a fragment boundary is already a gap, the space between the fragments needs
				// nothing added.
				if (isGapLine(i1) || isGapLine(i2))
					continue;
				i1++;
				i2--;
				boolean g1 = isGapLine(i1);
				boolean g2 = isGapLine(i2);
				if (g1 && g2) {
					if (getLineSizeAt(i2) < getLineSizeAt(i1))
						s.add(i2);
					else
						s.add(i1);
				} else if (g1)
					s.add(i1);
				else if (g2)
					s.add(i2);
			}
			indexes = s.toArray();
		}

		// end of row selection adjustment
		int selectedIndex = selectedIndexes[0];
		int maxIndex = getLastIndex();
		int adjustedIndex = getAdjustedIndex(selectedIndex);
		if (adjustedIndex < 0)
			adjustedIndex = -adjustedIndex;
		Arrays.sort(indexes);
		// indexes must be non-empty here. An empty selection fails on indexes[0].
		int i1 = indexes[0];
		int i2 = indexes[indexes.length - 1];

		if (!isGapLine(i1) && !isGapLine(i2)) {
			IntList s = new IntList(indexes);
			// A selection that starts at the first line takes the trailing gap. A selected index
			// sitting on a gap moves one line forward.
			if (i1 == lastIndex) {
				// select gap line after the last selected line
				if (adjustedIndex < maxIndex && i2 < maxIndex && isGapLine(i2 + 1)) {
					s.add(i2 + 1);
					if (adjustedIndex < maxIndex && isGapLine(adjustedIndex))
						adjustedIndex++;
				}
			} else if (adjustedIndex == lastIndex) {
				// select gap line after the last selected line, but only
				// if selected index is the first index
				if (i2 < maxIndex && isGapLine(i2 + 1))
					s.add(i2 + 1);
			} else if (i1 > lastIndex && isGapLine(i1 - 1))
				s.add(i1 - 1);
			indexes = s.toArray();
			Arrays.sort(indexes);
		}
		// The adjusted index is returned through the caller's array.
		selectedIndexes[0] = adjustedIndex;

		return indexes;
	}

	/**
	 * Calculates the shift needed for a gap line at the selection edges.
	 *
	 * @param indexes the current selection indices
	 * @param selectedIndex the target index
	 * @return shift amount: 1, -1, or 0 for no shift
	 */
	public int getGapShift(int[] indexes, int selectedIndex) {
		// indexes must be sorted and non-empty, because the first and last entries are used as the
		// selection's minimum and maximum.
		int maxIndex = getLastIndex();
		int minIndex = indexes[0];
		int maxSelIndex = indexes[indexes.length - 1];

		if (selectedIndex == lastIndex && maxSelIndex == maxIndex) {
			// target is the first index and the line before the selection is a gap line
			return (!isGapLine(lastIndex) && minIndex > lastIndex && isGapLine(minIndex - 1))
				? -1
				: 0;
		}
		if (selectedIndex == maxIndex + 1 &&
			minIndex == lastIndex &&
			!isGapLine(maxIndex) && maxSelIndex < maxIndex && isGapLine(maxSelIndex + 1)) {
			// target is after the end and the line after the selection is a gap line
			return 1;
		}
		return 0;
	}

	/**
	 * Expands line selection by filling gaps and then adding adjacent gaps.
	 *
	 * @param indexes the line indices to expand
	 * @return expanded indices
	 */
	public int[] expandGaps(int[] indexes) {
		indexes = fillGaps(indexes);

		return trimGaps(indexes);
	}

	/**
	 * Fills in gap lines between non-contiguous line selections.
	 *
	 * @param indexes the line indices
	 * @return line indices with gaps filled in
	 */
	public int[] fillGaps(int[] indexes) {
		if (indexes.length == 0)
			return indexes;

		int maxIndex = getLastIndex();
		IntList s = new IntList(indexes);
		int[][] fragments = StringUtils.toRanges(indexes);

		// A gap at the first line or the last line is added when the selection stops exactly one
		// line short of it.
		if (fragments[0][0] == lastIndex + 1 && isGapLine(lastIndex))
			s.add(lastIndex);
		if (fragments[fragments.length - 1][1] == maxIndex - 1 && isGapLine(maxIndex))
			s.add(maxIndex);

		for (int i = 1; i < fragments.length; i++) {
			int i1 = fragments[i - 1][1];
			int i2 = fragments[i][0];
			// Only a single gap line between two fragments is filled. For example, {2,3,5} with 4
			// a gap becomes {2,3,4,5}.
			if (i1 + 2 == i2 && isGapLine(i1 + 1))
				s.add(i1 + 1); // select gap line between two fragments
		}
		s.sort();

		return s.toArray();
	}

	/**
	 * Adds gap lines adjacent to each selected fragment.
	 *
	 * @param indexes the line indices
	 * @return line indices with adjacent gaps added
	 */
	public int[] trimGaps(int[] indexes) {
		if (indexes.length == 0)
			return indexes;

		int maxIndex = getLastIndex();
		IntList s = new IntList(indexes);
		int[][] fragments = StringUtils.toRanges(indexes);

		if (fragments[0][0] == lastIndex + 1 && isGapLine(lastIndex))
			s.add(lastIndex);
		if (fragments[fragments.length - 1][1] == maxIndex - 1 && isGapLine(maxIndex))
			s.add(maxIndex);

		for (int[] fragment : fragments) {
			int i1 = fragment[0];
			int i2 = fragment[1];
			int pre = i1 - 1;
			int pst = i2 + 1;
			// A selection of the whole axis gets no gap added.
			if (i1 == lastIndex && i2 == maxIndex)
				continue; // complete range selected

			if (i1 == lastIndex) {
				// add any gap to the end
				if (isGapLine(pst))
					s.add(pst);
			} else if (i2 == maxIndex) {
				// add any gap to the front
				if (isGapLine(pre))
					s.add(pre);
			} else if (isGapLine(pre) && isGapLine(pst)) {
				// gaps on both sides: add the smaller one
				if (getLineSizeAt(pre) < getLineSizeAt(pst))
					s.add(pre);
				else
					s.add(pst);
			}
		}
		s.sort();

		return s.toArray();
	}

	private boolean isGapLine(int index) {
		// A gap line is a cell whose flag is set. The horizontal axis reads getCell and the
		// vertical axis reads getLineCell.
		return horizontal ? editor.getCell(index).isFlag() : editor.getLineCell(index).isFlag();
	}

	private int getLineSizeAt(int index) {
		CellGrid grid = editor.getGrid();
		return horizontal ? grid.getColumnSpan(index) : grid.getRowSpan(index);
	}

	private int getFirstIndex() {
		// This is the line count of the axis: getLineCount() for horizontal, getComponentCount()
		// for vertical.
		return horizontal ? editor.getLineCount() : editor.getComponentCount();
	}

	private int getLastIndex() {
		return getFirstIndex() - 1 + lastIndex;
	}
}
