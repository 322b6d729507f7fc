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

	//---- cells -------------------------------------------------------------

	/** whether the grid ends with an empty trailing column (not part of the edges) */
	boolean hasTrailingColumn;

	public int getColumnCount() {
		return columnEdges.length / 2;
	}

	public int getRowCount() {
		return rowEdges.length / 2;
	}

	public int getColumnStart( int index ) {
		return columnEdges[edgeIndex( index, getColumnCount(), leftToRight )];
	}

	public int getColumnEnd( int index ) {
		return columnEdges[edgeIndex( index, getColumnCount(), leftToRight ) + 1];
	}

	public int getRowStart( int index ) {
		return rowEdges[edgeIndex( index, getRowCount(), topToBottom )];
	}

	public int getRowEnd( int index ) {
		return rowEdges[edgeIndex( index, getRowCount(), topToBottom ) + 1];
	}

	private int edgeIndex( int index, int count, boolean forward ) {
		int i = index - firstIndex;
		return (forward ? i : count - 1 - i) * 2;
	}

	/**
	 * The column (row) index at the same place from the other end of the grid.
	 */
	public int mirrorColumn( int index ) {
		return 2 * firstIndex + getColumnCount() - 1 - index;
	}

	public int mirrorRow( int index ) {
		return 2 * firstIndex + getRowCount() - 1 - index;
	}

	/**
	 * The cell at the pixel: a column (row) owns the gap after it; left of (above) the grid the
	 * index is firstIndex - 1, right of (below) it firstIndex + count.
	 */
	public GridPoint getGridPoint( int x, int y, boolean snap ) {
		return new GridPoint( lineAt( columnEdges, getColumnCount(), leftToRight, x ),
			lineAt( rowEdges, getRowCount(), topToBottom, y ) );
	}

	private int lineAt( int[] edges, int count, boolean forward, int pos ) {
		if( count == 0 || pos < edges[0] )
			return forward ? firstIndex - 1 : firstIndex + count;
		if( pos >= edges[edges.length - 1] )
			return forward ? firstIndex + count : firstIndex - 1;
		int i = 0;
		while( i < count - 1 && pos >= edges[(i + 1) * 2] )
			i++;
		return firstIndex + (forward ? i : count - 1 - i);
	}

	/**
	 * The column before which a point in the gap right of the column splits the grid, or -1 if
	 * the point is in no gap.
	 */
	public int columnIndexAt( int column, int x ) {
		return splitAt( columnEdges, getColumnCount(), leftToRight, column, x );
	}

	public int rowIndexAt( int row, int y ) {
		return splitAt( rowEdges, getRowCount(), topToBottom, row, y );
	}

	private int splitAt( int[] edges, int count, boolean forward, int index, int pos ) {
		int i = index - firstIndex;
		if( i < 0 || i >= count )
			return -1;
		int e = (forward ? i : count - 1 - i) * 2;
		if( pos < edges[e + 1] || e + 2 >= edges.length || pos >= edges[e + 2] )
			return -1;
		// the gap right of the column: before the next one (right-to-left: before this one)
		return forward ? index + 1 : index;
	}

	/**
	 * The last column before the line index (clamped to the grid's columns).
	 */
	public int nextColumnIndex( int index ) {
		return firstIndex + Math.min( index - firstIndex, getColumnCount() ) - 1;
	}

	public boolean isColumnFlagged( int index ) {
		return false;
	}

	public boolean isRowFlagged( int index ) {
		return false;
	}

	/**
	 * The bounds of the column over the height of the grid.
	 */
	public java.awt.Rectangle getColumnRectangle( int index ) {
		int start = getColumnStart( index );
		return new java.awt.Rectangle( start, getY(), getColumnEnd( index ) - start, getHeight() );
	}

	public java.awt.Rectangle getRowRectangle( int index ) {
		int start = getRowStart( index );
		return new java.awt.Rectangle( getX(), start, getWidth(), getRowEnd( index ) - start );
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
