package com.garvodor;

/**
 * The geometry of a laid-out grid: the edges of its columns and rows, two per column/row
 * (start, end; the space between the end of one and the start of the next is the gap), in
 * the order of the edge arrays. Column/row indices start at {@code firstIndex}. With
 * right-to-left (bottom-to-top) orientation, the edges run from the last column (row) to the
 * first one.
 */
public class GridInfo
{
	final int firstIndex;
	private final int[] columnEdges;
	private final int[] rowEdges;
	final boolean leftToRight;
	final boolean topToBottom;

	/**
	 * @param columnGrow the growing columns, or null (not read yet)
	 * @param rowGrow the growing rows, or null (not read yet)
	 */
	public GridInfo( int firstIndex, int[] columnEdges, int[] rowEdges,
		boolean[] columnGrow, boolean[] rowGrow, boolean leftToRight, boolean topToBottom )
	{
		this.firstIndex = firstIndex;
		this.columnEdges = columnEdges;
		this.rowEdges = rowEdges;
		this.leftToRight = leftToRight;
		this.topToBottom = topToBottom;
	}

	public int[] getColumnEdges() {
		return columnEdges;
	}

	public int[] getRowEdges() {
		return rowEdges;
	}

	/**
	 * The left edge of the grid (the first column edge).
	 */
	public int getX() {
		return columnEdges[0];
	}

	/**
	 * The top edge of the grid (the first row edge).
	 */
	public int getY() {
		return rowEdges[0];
	}

	public int getWidth() {
		return columnEdges[columnEdges.length - 1] - columnEdges[0];
	}

	public int getHeight() {
		return rowEdges[rowEdges.length - 1] - rowEdges[0];
	}

	/**
	 * The width of the column at the given index (from {@code firstIndex}).
	 */
	public int getColumnSize( int index ) {
		return getSize( columnEdges, index, leftToRight );
	}

	/**
	 * The height of the row at the given index (from {@code firstIndex}).
	 */
	public int getRowSize( int index ) {
		return getSize( rowEdges, index, topToBottom );
	}

	private int getSize( int[] edges, int index, boolean forward ) {
		int count = edges.length / 2;
		int i = index - firstIndex;
		if( !forward )
			i = count - 1 - i;
		return edges[i * 2 + 1] - edges[i * 2];
	}

	//---- static -------------------------------------------------------------

	/**
	 * Converts the boundary positions of a table (one more than columns/rows) into edges, two per
	 * column/row, moving the start of each column/row after the first by the gaps before it:
	 * [0,10,30] with gap 4 gives [0,10,14,34].
	 */
	public static int[] toEdges( int[] offsets, int gap ) {
		if( offsets.length <= 1 )
			return offsets;

		int[] edges = new int[2 * (offsets.length - 1)];
		edges[0] = offsets[0];
		int shift = 0;
		for( int j = 1, k = 1; k < offsets.length; k++ ) {
			edges[j++] = offsets[k] + shift;
			if( j < edges.length ) {
				shift += gap;
				edges[j++] = offsets[k] + shift;
			}
		}
		return edges;
	}

	/**
	 * Mirrors edges at the given width (for right-to-left orientation): [0,10,14,34] with width
	 * 34 gives [0,20,24,34]; the first pair is then the last column.
	 */
	public static int[] mirror( int[] edges, int width ) {
		int[] mirrored = new int[edges.length];
		for( int j = 0; j < edges.length; j++ )
			mirrored[edges.length - j - 1] = width - edges[j];
		return mirrored;
	}
}
