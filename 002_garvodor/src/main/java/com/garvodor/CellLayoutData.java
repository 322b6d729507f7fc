/*
 * Plain mutable holder for where a component sits in a grid: its cell, its column and row spans,
 * its horizontal and vertical alignment, and its padding.
 */
package com.garvodor;

import java.awt.Insets;

/**
 * Layout data for a grid (2D) cell in a container.
 */
public class CellLayoutData
{
	public static final int ALIGN_DEFAULT = -1;
	public static final int ALIGN_FILL = 0;
	public static final int ALIGN_LEFT = 1;
	public static final int ALIGN_CENTER = 2;
	public static final int ALIGN_RIGHT = 3;
	public static final int ALIGN_TOP = 4;
	public static final int ALIGN_BOTTOM = 5;
	public static final int ALIGN_BASELINE = 6;

	public int column;
	public int row;
	public int columnSpan;
	public int rowSpan;
	/**
	 * Both alignments start at ALIGN_DEFAULT (-1). The no-arg constructor leaves column, row and
	 * both spans at 0 and padding null.
	 */
	public int hAlign = -1;
	public int vAlign = -1;
	public Insets padding;

	public CellLayoutData() {
	}

	public CellLayoutData(int column, int row, int columnSpan, int rowSpan) {
		this.column = column;
		this.row = row;
		this.columnSpan = columnSpan;
		this.rowSpan = rowSpan;
	}
}
