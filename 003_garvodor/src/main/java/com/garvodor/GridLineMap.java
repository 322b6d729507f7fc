package com.garvodor;

import java.awt.Rectangle;

/**
 * Represents the geometry of grid lines along one axis (horizontal or
 * vertical) of the form grid.
 *
 * <p>This class maps logical grid line indices to pixel coordinates,
 * handles reversed line ordering, hit-testing, line insertion point
 * determination, and rectangle calculation for rendering.
 */
public class GridLineMap {

	/** Index of the first line in this map. */
	final int offset;
	/** Number of lines in this map. */
	final int lineCount;
	/** Pairs of (start, end) pixel coordinates for each line. */
	final int[] lineBounds;
	/** Optional per-line flags. */
	final boolean[] lineFlags;
	/** If true, line indices are mapped in reversed order. */
	final boolean reversed;

	/**
	 * Creates a new line map with the given geometry.
	 *
	 * @param offset the index of the first line
	 * @param lineBounds array of alternating start/end pixel coordinates
	 * @param lineFlags optional array of boolean flags for each line
	 * @param reversed whether the line index mapping is reversed
	 */
	 public GridLineMap(int offset, int[] lineBounds, boolean[] lineFlags,
					   boolean reversed) {

		// A one-element array describes an empty axis: lineCount becomes 0, while getStart() still
		// reads that single coordinate and getSpan() returns 0.
		assert(lineBounds.length % 2 == 0 || lineBounds.length == 1);
		assert(lineFlags == null || lineFlags.length == lineBounds.length/2);

		this.offset = offset;
		this.lineBounds = lineBounds;
		this.lineFlags = lineFlags;
		this.reversed = reversed;
		this.lineCount = lineBounds.length / 2;
	}

	/**
	 * Returns the starting pixel coordinate of this line group.
	 *
	 * @return the first coordinate in lineBounds
	 */
	int getStart() {
		return lineBounds[0];
	}

	/**
	 * Returns the total span in pixels covered by all lines in this group.
	 *
	 * @return the end minus start coordinate
	 */
	int getSpan() {
		// The span runs from the first start to the last end, so gaps are included. With
		// {10,30,35,60} it is 60 - 10 = 50.
		return lineBounds[lineBounds.length -1] - lineBounds[0];
	}

	/**
	 * Returns the starting pixel coordinate of a specific line.
	 *
	 * @param i the line index
	 * @return the start coordinate
	 */
	int getLineStart(int i) {
		return lineBounds[toBoundIndex(i)];
	}

	/**
	 * Returns the ending pixel coordinate of a specific line.
	 *
	 * @param i the line index
	 * @return the end coordinate
	 */
	int getLineEnd(int i) {
		return lineBounds[toBoundIndex(i) + 1];
	}

	/**
	 * Returns the size (width/height in pixels) of a specific line.
	 *
	 * @param i the line index
	 * @return the size in pixels
	 */
	int getLineSize(int i) {
		int index = toBoundIndex(i);
		return lineBounds[index + 1] - lineBounds[index];
	}

	/**
	 * Returns the gap (spacing) after a specific line in the specified direction.
	 * For normal lines: gap is after (i+1). For reversed lines: gap is before (i-1).
	 *
	 * @param i the line index
	 * @return the gap size in pixels, or 0 if no gap exists
	 */
	int getGapAfter(int i) {
		int index = toBoundIndex(i);
		if (!reversed) {
			// normal line: no gap if index will be outside of array
			if (index + 2 >= lineBounds.length)
				return 0;

			// This is the gap between this line's end and the next line's start. With
			// {10,30,35,60}, getGapAfter(0) = 35 - 30 = 5.
			return lineBounds[index + 2] - lineBounds[index + 1];
		} else {
			// reversed line: no gap if index will become negative
			if (index - 1 < 0)
				return 0;

			// When reversed, the line that follows is the one stored before this one, so the gap
			// lies between that line's end and this line's start.
			return lineBounds[index] - lineBounds[index - 1];
		}
	}

	/**
	 * Converts a logical line index to an index into the lineBounds array.
	 * Handles reversed mapping and offset adjustment.
	 *
	 * @param i the logical line index
	 * @return the index into lineBounds (2x the line index for start/end pairs)
	 */
	private int toBoundIndex(int i) {
		assert(i >= offset);
		assert(i < lineCount + offset);

		if (reversed)
			i = mirrorIndex(i);
		// Shifting left by 1 doubles the index, because each line has a start and an end entry.
		// For example, offset 3 and i = 4 give array index 2.
		return (i - offset) << 1;
	}

	/**
	 * Mirrors a line index relative to the line count.
	 *
	 * @param i the line index to mirror
	 * @return the mirrored index
	 */
	int mirrorIndex(int i) {
		// The mapping is its own inverse. With lineCount 4, it pairs 0 with 3 and 1 with 2. It
		// also maps -1 to lineCount and lineCount to -1.
		return lineCount - i - 1;
	}

	/**
	 * Checks if there is a line after the given line index.
	 * For normal mapping: checks if i+1 is within bounds.
	 * For reversed mapping: checks if i-1 is within bounds (moving backwards).
	 *
	 * @param i the current line index
	 * @return true if another line exists in the direction of traversal
	 */
	boolean hasNextLine(int i) {
		// In reversed order, traversal moves toward lower indices, so a next line exists as long
		// as i is above offset.
		return !reversed
			? (i - offset < lineCount - 1)
			: (i > offset);
	}

	/**
	 * Finds the grid line index corresponding to a pixel position.
	 * Searches through the line bounds to determine which line contains
	 * the given pixel coordinate.
	 *
	 * @param pos the pixel position along the axis
	 * @param useEnd if true, positions before the first line map to -1 and
	 *               positions after the last line map to the line count;
	 *               if false, they map to the first and last line
	 * @return the grid line index
	 */
	int findLine(int pos, boolean useEnd) {
		int line = useEnd ? -1 : 0;
		if (pos >= lineBounds[lineBounds.length -1])
			line = lineCount - (useEnd ? 0 : 1);
		else if (pos >= lineBounds[0]) {
			// Odd entries are line ends and even entries are line starts. A position inside a gap
			// stops at the next start. With {10,30,35,60} and pos 32: non-reversed gives (2-1)/2 =
			// 0, and reversed gives 2/2 = 1, which mirrors to 0. Either way the gap belongs to the
			// logically earlier line.
			for (int i = 1; i < lineBounds.length; i++) {
				if (pos < lineBounds[i]) {
					line = (i - (reversed ? 0 : 1)) / 2;
					break;
				}
			}
		}
		// Mirroring also swaps the outside results: -1 becomes lineCount and lineCount becomes -1.
		if (reversed)
			line = mirrorIndex(line);

		return offset + line;
	}

	/**
	 * Checks if a line is flagged.
	 *
	 * @param i the line index
	 * @return true if the line has a flag set
	 */
	boolean isLineFlagged(int i) {
		if (lineFlags == null)
			return false;

		if (reversed)
			i = mirrorIndex(i);
		int index = i - offset;
		// An out-of-range index gives false instead of throwing. This lets hitTest probe the
		// neighbours i-1 and i+1 of edge lines.
		return (index >= 0 && index < lineFlags.length)
			? lineFlags[index]
			: false;
	}

	/**
	 * Performs hit-testing to determine which grid line boundary corresponds
	 * to a pixel position.
	 * <p> The method uses multiple heuristics to determine the "best" match:
	 * - Lines at the very edges (index == offset or index == lineCount - 1)
	 *   are matched within a handle zone
	 * - For interior lines, it can match on either the lower line (i-1) or
	 *   the upper line (i), depending on which is closer to the pixel position
	 * - Flagged lines are returned directly
	 *
	 * @param i the initial grid line index to test
	 * @param pos the pixel position along the axis (x or y)
	 * @return the best matching line index, or -1 if no line is sufficiently
	 *		 close to the position
	 */
	int hitTest(int i, int pos) {
		// Indexes outside this map, and positions outside the overall span, never match.
		if (i < offset || i >= lineCount + offset ||
			pos < lineBounds[0] ||
			pos >= lineBounds[lineBounds.length -1])
			return -1;

		// flagged line: match
		if (isLineFlagged(i))
			return i;

		// determine line size
		int index = toBoundIndex(i);
		int start = lineBounds[index];
		int end = lineBounds[index + 1];
		// Inside the line, lines narrower than 10 px never match. A position past the end, in the
		// following gap, selects boundary i + 1.
		if (pos <= end && pos >= start) {

			// size too small: no match
			if (end - start < 10)
				return -1;

			// hit within line

			final int handleSize = UIScaler.scale(4);
			// The first line accepts a hit within handleSize of its outer edge. When reversed,
			// that outer edge is the end.
			if (i == offset && (
				   (!reversed && pos <= start + handleSize) ||
				   ( reversed && pos >= end   - handleSize) ))
				return i;

			// A hit near the outer edge of the last line selects the boundary after it, i + 1.
			if (i - offset == lineCount - 1 && (
				   (!reversed && pos >= end   - handleSize) ||
				   ( reversed && pos <= start + handleSize) ))
				return i + 1;

			// "lower" line (i-1) if within half of its gap margin
			if (index > 0) {
				// Only gaps narrower than handleSize extend into the line, by half the shortfall.
				// For example, handleSize 4 and prevGap 2 accept pos <= start + 1. When reversed,
				// that boundary is numbered i + 1.
				int prevGap = start - lineBounds[index -1];
				if (prevGap < handleSize &&
					!isLineFlagged(i + (!reversed ? -1 : 1)) &&
					pos <= start + (handleSize - prevGap) / 2)
					return i + (!reversed ? 0 : 1);
			}

			// "upper" line (i) if within half of its gap margin
			if (index + 2 < lineBounds.length) {
				// This mirrors the previous check on the end side. The boundary after line i is i
				// + 1 when not reversed, and i when reversed.
				int nextGap = lineBounds[index + 2] - end;
				if (nextGap < handleSize &&
					!isLineFlagged(i + (!reversed ? 1 : -1)) &&
					pos >= end - (handleSize - nextGap) / 2)
					return i + (!reversed ? 1 : 0);
			}

			// A position in the middle of a wide line is not near any boundary.
			return -1; /* no match */
		} else {
			// outside (above/right of) line
			return i + 1;
		}
	}

	/**
	 * Finds the line index where a new insertion point would be placed.
	 * <p> It finds the gap (between lines) or adjacent line where the pixel
	 * position suggests the new line should be placed.
	 *
	 * @param pos the pixel position along the axis
	 * @return the index where a new line would be inserted
	 */
	public int findInsertLine(int pos) {
		int line = 0;
		if (pos >= lineBounds[lineBounds.length -1])
			line = lineCount;
		else if (pos >= lineBounds[0]) {
			for (int i = lineBounds.length - 2; i >= 0; i--) {
				int mid = lineBounds[i] + (lineBounds[i + 1] - lineBounds[i]) / 2;
				if (pos > mid) {
					line = i / 2 + 1;
					break;
				}
			}
		}
		if (reversed)
			line = mirrorIndex(line) + 1;

		return offset + line;
	}

	/**
	 * Calculates the rectangular region associated with a grid line for
	 * rendering or interaction purposes.
	 * <p> For negative line indices, returns the actual line rectangle. For
	 * positive indices, returns a handle rectangle at the boundary between
	 * lines.
	 *
	 * @param index the grid line index (can be negative)
	 * @return a rectangle representing the line or its handle
	 */
	public Rectangle getLineRectangle(int index) {
		Rectangle r = new Rectangle();
		// A negative index asks for line -index itself, and the +1 includes its end pixel. Index 0
		// cannot be negated, so it always takes the handle branch.
		if (index < 0) {
			r.x = getLineStart(-index);
			r.width = getLineSize(-index) + 1;
		} else {
			final int handleSize = UIScaler.scale(6);
			// The boundary before the first line gets a handle lying just outside the grid. When
			// reversed, it sits on the end side.
			if (index == offset) {
				r.x = !reversed
					? (getLineStart(index) - handleSize)
					: (getLineEnd(index));
				r.width = handleSize;
			} else if (index - offset == lineCount) {
				// The boundary after the last line gets a handle outside the opposite edge.
				r.x = !reversed
					? (getLineEnd(index - 1))
					: (getLineStart(index - 1) - handleSize);
				r.width = handleSize;
			} else {
				// An interior boundary covers the gap between its two neighbouring lines.
				r.x = getLineEnd(index + (!reversed ? -1 : 0));
				int w = getLineStart(index + (!reversed ? 0 : -1)) - r.x;
				// A gap narrower than the handle is widened around its centre. For example, w = 2
				// and handleSize 6 move x left by 2 and give width 6.
				if (w < handleSize)
					r.x -= (handleSize - w) / 2;
				r.width = Math.max(w + 1, handleSize);
			}
		}
		return r;
	}
}
