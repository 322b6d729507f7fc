package com.garvodor;

import java.util.Arrays;

/**
 * Base class of the grid-based layout supports (FormLayout, TableLayout, GridBagLayout,
 * MigLayout): the columns and rows of the container, each held as a {@link TaggedValue}
 * (value = the column/row specification, flag = hidden, extra = the group or anchor), and the
 * columns/rows selected in the column and row headers, on which the column/row actions
 * ({@link GridAxisModel}) work.
 *
 * <p>Column and row indices start at {@link #getStartIndex()}.
 */
public abstract class GridModel2
	extends ActionContext2
{
	private int[] columnSelectionOrder = new int[0];
	private int[] rowSelectionOrder = new int[0];

	//---- columns and rows ---------------------------------------------------

	/**
	 * The index of the first column/row (0, or 1 for FormLayout).
	 */
	public int getStartIndex() {
		return 0;
	}

	public abstract int getColumnCount();

	public abstract int getRowCount();

	/**
	 * The column at the given index (from {@link #getStartIndex()}).
	 */
	public abstract TaggedValue getColumnCell( int index );

	/**
	 * The row at the given index (from {@link #getStartIndex()}).
	 */
	public abstract TaggedValue getRowCell( int index );

	/**
	 * Replaces the column at the given index (in the form model).
	 */
	public abstract void setColumnCell( int index, TaggedValue cell );

	/**
	 * Replaces the row at the given index (in the form model).
	 */
	public abstract void setRowCell( int index, TaggedValue cell );

	/**
	 * The geometry of the columns and rows as last laid out.
	 */
	public abstract CellGrid getGridInfo();

	/**
	 * Whether the form may be changed.
	 */
	public boolean canChange() {
		DesignContext designer = getDesignContext();
		return designer == null || designer.isEditable();
	}

	//---- selection in the column/row headers --------------------------------

	/**
	 * The selected columns (or rows), ascending.
	 */
	public int[] getSelectedIndices( boolean columns ) {
		int[] indices = getSelectionOrder( columns ).clone();
		Arrays.sort( indices );
		return indices;
	}

	/**
	 * The selected columns (or rows), in the order they were selected.
	 */
	public int[] getSelectionOrder( boolean columns ) {
		return columns ? columnSelectionOrder : rowSelectionOrder;
	}

	/**
	 * Sets the selected columns (or rows), in the order they were selected.
	 */
	public void setSelectedIndices( boolean columns, int[] indices ) {
		if( columns )
			columnSelectionOrder = indices.clone();
		else
			rowSelectionOrder = indices.clone();
	}
}
