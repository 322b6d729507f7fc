package com.garvodor;

import java.awt.Point;
import java.awt.Rectangle;

public class CellGrid {
	private static final int HANDLE_MARGIN = 6;
	private static final int LINE_MARGIN = 6;
	private static final int MIN_TRACK = 4;

	private final GridLineMap columns;
	private final GridLineMap rows;

	public final int count;
	public final int totalWidth;
	public final int totalHeight;

	public final boolean leftToRight;
	public final boolean topToBottom;

	/**
	 * Create a grid model from the column and row line positions and their
	 * growable flags.
	 * @param columns The column line positions.
	 * @param rows The row line positions.
	 * @param cg The growable flags of the columns.
	 * @param rg The growable flags of the rows.
	 * @param leftToRight The default direction of the column indexes.
	 * @param topToBottom The default direction of the row indexes.
	 */
	public CellGrid(int count, int[] columns, int[] rows,
			boolean[] cg, boolean[] rg, boolean leftToRight, boolean topToBottom) {
		this.count = count;
		this.leftToRight = leftToRight;
		this.topToBottom = topToBottom;
		// Tracks are built reversed when indexes run right-to-left or bottom-to-top.
		this.columns = new GridLineMap(count, columns, cg, !leftToRight);
		this.rows = new GridLineMap(count, rows, rg, !topToBottom);
		this.totalWidth = this.columns.lineCount;
		this.totalHeight = this.rows.lineCount;
	}

	public int getColumnsMin() {
		return columns.getStart();
	}

	public int getRowsMin() {
		return rows.getStart();
	}

	public int getColumnStart(int index) {
		return columns.getLineStart(index);
	}

	public int getColumnEnd(int index) {
		return columns.getLineEnd(index);
	}

	public int getColumnSpan(int index) {
		return columns.getLineSize(index);
	}

	public int getColumnOffset(int index) {
		return columns.getGapAfter(index);
	}

	public int getColumnsSize() {
		return columns.getSpan();
	}

	public int[] getColumnGaps() {
		return columns.lineBounds;
	}

	public int getRowStart(int index) {
		return rows.getLineStart(index);
	}

	public int getRowEnd(int index) {
		return rows.getLineEnd(index);
	}

	public int getRowSpan(int index) {
		return rows.getLineSize(index);
	}

	public int getRowOffset(int index) {
		return rows.getGapAfter(index);
	}

	public int getRowsSize() {
		return rows.getSpan();
	}

	public int[] getRowGaps() {
		return rows.lineBounds;
	}

	public Rectangle getBounds() {
		return new Rectangle(getColumnsMin(), getRowsMin(),
				getColumnsSize(), getRowsSize());
	}

	public Rectangle getColumnBounds(int index) {
		int x = getColumnStart(index);
		int w = getColumnSpan(index);
		// A column (row) that another one follows takes one pixel more.
		if (columns.hasNextLine(index)) {
			w++;
		}
		return new Rectangle(x, getRowsMin(), w, getRowsSize());
	}

	public Rectangle getRowBounds(int index) {
		int y = getRowStart(index);
		int h = getRowSpan(index);
		if (rows.hasNextLine(index)) {
			h++;
		}
		return new  Rectangle(getColumnsMin(), y, getColumnsSize(), h);
	}

	public Rectangle boundsOf(int column, int row, int columnSpan, int rowSpan) {
		int lastColumn = column + columnSpan - 1;
		int lastRow = row + rowSpan - 1;
		Rectangle r = new Rectangle();
		// In a reversed direction, the start comes from the last cell and the end from the first,
		// so the rectangle covers the span either way. Column 2 with span 3 covers columns 2 to 4.
		// The extra pixel is checked on the last index only.
		r.x = getColumnStart(leftToRight ? column : lastColumn);
		r.y = getRowStart(topToBottom ? row : lastRow);
		r.width = getColumnEnd(leftToRight ? lastColumn : column) - r.x;
		r.height = getRowEnd(topToBottom ? lastRow : row) - r.y;
		if (columns.hasNextLine(lastColumn)) {
			r.width++;
		}
		if (rows.hasNextLine(lastRow)) {
			r.height++;
		}
		return r;
	}

	public Rectangle boundsOfCell(GridBounds cell) {
		return boundsOf(cell.x, cell.y, cell.width, cell.height);
	}

	public GridPoint cellAt(int x, int y, boolean snap) {
		int col = columns.findLine(x, snap);
		int row = rows.findLine(y, snap);
		return new GridPoint(col, row);
	}

	public GridBounds cellSpanAt(int x, int y, int w, int h, boolean snap) {
		GridPoint ci0 = cellAt(x, y, snap);
		// A size of at most 1 in both axes is a single cell.
		if (w <= 1 && h <= 1) {
			return new GridBounds(ci0.x, ci0.y, 1, 1);
		}
		// The far corner is the last pixel inside: x=10, w=20 probes x=29.
		GridPoint ci1 = cellAt(x + w - 1, y + h - 1, snap);
		int column = leftToRight ? ci0.x : ci1.x;
		int lastColumn = leftToRight ? ci1.x : ci0.x;
		int row = topToBottom ? ci0.y : ci1.y;
		int lastRow = topToBottom ? ci1.y : ci0.y;
		return new GridBounds(column, row, lastColumn - column + 1, lastRow - row + 1);
	}

	public GridPoint cellAtPoint(Point p, boolean snap) {
		return cellAt(p.x, p.y, snap);
	}

	public GridBounds cellSpanAtRect(Rectangle r, boolean snap) {
		return cellSpanAt(r.x, r.y, r.width, r.height, snap);
	}

	public boolean isColumnGrowable(int index) {
		return columns.isLineFlagged(index);
	}

	public boolean isRowGrowable(int index) {
		return rows.isLineFlagged(index);
	}

	public int columnIndexOf(int x, int y) {
		return columns.hitTest(x, y);
	}

	public int rowIndexOf(int x, int y) {
		return rows.hitTest(x, y);
	}

	public int columnPadding(int index) {
		return columns.findInsertLine(index);
	}

	public int rowPadding(int index) {
		return rows.findInsertLine(index);
	}

	public int columnMinimum(int index) {
		return columns.mirrorIndex(index);
	}

	public int rowMinimum(int index) {
		return rows.mirrorIndex(index);
	}

	/** whether the grid ends with an empty trailing column (not part of the lines) */
	boolean hasTrailingColumn;

	/**
	 * The last column before the line index (clamped to the grid's columns).
	 */
	public int nextColumnIndex(int index) {
		return count + Math.min(index - count, totalWidth) - 1;
	}

	public Rectangle columnHandleBounds(int index) {
		// The handle reaches the scaled margin beyond both ends of the rows.
		int h = UIScaler.scale2(HANDLE_MARGIN);
		Rectangle r = columns.getLineRectangle(index);
		r.y = getRowsMin() - h;
		r.height = getRowsSize() + 2 * h;
		return r;
	}

	public Rectangle rowHandleBounds(int index) {
		int h = UIScaler.scale2(HANDLE_MARGIN);
		Rectangle r = rows.getLineRectangle(index);
		// The track returns its position in x/width; for rows it is moved to y/height.
		r.y = r.x;
		r.height = r.width;
		r.x = getColumnsMin() - h;
		r.width = getColumnsSize() + 2 * h;
		return r;
	}

	/**
	 * Mirrors the offsets around reference and reverses their order: [0,10,30] with reference 30
	 * gives [0,20,30]. A single offset is lowered by one more: [5] with 30 gives [24].
	 */
	public static int[] reverseOffsets(int[] offsets, int reference) {
		int[] res = new int[offsets.length];
		for (int j = 0; j < offsets.length; j++) {
			res[offsets.length - j - 1] = reference - offsets[j];
		}
		if (res.length == 1) {
			res[0] -= 1;
		}
		return res;
	}

	/**
	 * Expand an array of grid line positions using the specified gap: every
	 * inner line is doubled, the second copy shifted by the accumulated gap.
	 * The returned array contains 2 * (length - 1) elements.
	 */
	public static int[] expandWithGap(int[] offsets, int gap) {
		// Arrays of length 0 or 1 are returned as the same instance.
		if (offsets.length <= 1) {
			return offsets;
		}
		int[] res = new int[2 * (offsets.length - 1)];
		res[0] = offsets[0];
		int d = 0;
		// For [0,10,30] with gap 4, the result is [0,10,14,34]: the last line is shifted by the
		// gaps of all inner lines.
		for (int j = 1, k = 1; k < offsets.length; k++) {
			res[j++] = offsets[k] + d;
			if (j < res.length) {
				d += gap;
				res[j++] = offsets[k] + d;
			}
		}
		return res;
	}
}
