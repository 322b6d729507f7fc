package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormLayoutManager;

import org.junit.jupiter.api.Test;

/**
 * Inserting and selecting columns or rows beside hidden ones: the mapper works on the axis it
 * was made for, each with its own count, and picks the narrower of two hidden neighbours from
 * the laid-out grid, in either orientation.
 */
class GridIndexMapperTest
{
	private static final TaggedValue NEW_CELL = new TaggedValue( "new" );
	private static final TaggedValue OLD_CELL = new TaggedValue( "old" );

	@Test
	void rowsAndColumnsHaveTheirOwnCount() {
		// columns: visible, hidden, visible; rows: visible, hidden
		TaggedValue[] columns = { new TaggedValue( "c0" ), new TaggedValue( "c1", true, null ), new TaggedValue( "c2" ) };
		TaggedValue[] rows = { new TaggedValue( "r0" ), new TaggedValue( "r1", true, null ) };
		GridModel2 grid = new Grid( columns, rows, null );

		// appending a row after the hidden last row inserts the new row only
		assertArrayEquals( new TaggedValue[] { NEW_CELL },
			new GridIndexMapper( grid, true ).orderForInsert( 2, NEW_CELL, OLD_CELL ) );

		// inserting at the visible last column, right of a hidden one, keeps the hidden one beside it
		assertArrayEquals( new TaggedValue[] { NEW_CELL, OLD_CELL },
			new GridIndexMapper( grid, false ).orderForInsert( 2, NEW_CELL, OLD_CELL ) );
	}

	@Test
	void selectionTakesTheNarrowerHiddenNeighbour() {
		// columns 1 and 3 are hidden; column 1 is 10 wide, column 3 only 2
		TaggedValue[] columns = { new TaggedValue( "c0" ), new TaggedValue( "c1", true, null ), new TaggedValue( "c2" ),
			new TaggedValue( "c3", true, null ), new TaggedValue( "c4" ) };
		int[] edges = GridInfo.toEdges( new int[] { 0, 20, 30, 50, 52, 70 }, 0 );

		GridInfo leftToRight = new GridInfo( 0, edges, new int[0], null, null, true, true );
		assertArrayEquals( new int[] { 2, 3 },
			new GridIndexMapper( new Grid( columns, new TaggedValue[0], leftToRight ), false ).fillGaps( new int[] { 2 } ) );

		// right-to-left: the edges run from the last column to the first one
		GridInfo rightToLeft = new GridInfo( 0, GridInfo.mirror( edges, 70 ), new int[0], null, null, false, true );
		assertEquals( 2, rightToLeft.getColumnSize( 3 ) );
		assertArrayEquals( new int[] { 2, 3 },
			new GridIndexMapper( new Grid( columns, new TaggedValue[0], rightToLeft ), false ).fillGaps( new int[] { 2 } ) );
	}

	private static class Grid
		extends GridModel2
	{
		private final TaggedValue[] columns;
		private final TaggedValue[] rows;
		private final GridInfo gridInfo;

		Grid( TaggedValue[] columns, TaggedValue[] rows, GridInfo gridInfo ) {
			this.columns = columns;
			this.rows = rows;
			this.gridInfo = gridInfo;
		}

		@Override public int getColumnCount() { return columns.length; }
		@Override public int getRowCount() { return rows.length; }
		@Override public TaggedValue getColumnCell( int index ) { return columns[index]; }
		@Override public TaggedValue getRowCell( int index ) { return rows[index]; }
		@Override public void setColumnCell( int index, TaggedValue cell ) { }
		@Override public void setRowCell( int index, TaggedValue cell ) { }
		@Override public GridInfo getGridInfo() { return gridInfo; }
		@Override public Class<?> getLayoutClass() { return null; }
		@Override public ValueEditor createLayoutHandler( FormContainer2 container, FormLayoutManager layout ) { return null; }
	}
}
