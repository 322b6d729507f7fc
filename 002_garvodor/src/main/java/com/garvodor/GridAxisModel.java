package com.garvodor;

/**
 * Base class of the actions that work on the selected columns or rows of a grid-based layout
 * (see {@link GridModel2}).
 */
public abstract class GridAxisModel
	extends SharedAction
{
	/** the layout support of the container */
	protected final ActionContext2 owner;

	/** true for the columns, false for the rows */
	protected final boolean columnAxis;

	/** the grid of the owner */
	protected final GridModel2 model;

	protected GridAxisModel( ActionContext2 owner, boolean columnAxis ) {
		this.owner = owner;
		this.columnAxis = columnAxis;
		this.model = (GridModel2) owner;
	}

	/**
	 * The selected columns/rows, ascending.
	 */
	public int[] getAxisIndices() {
		return model.getSelectedIndices( columnAxis );
	}

	/**
	 * The selected columns/rows, in the order they were selected.
	 */
	public int[] getAxisOrder() {
		return model.getSelectionOrder( columnAxis );
	}

	/**
	 * The selected columns/rows that are not hidden.
	 */
	public int[] getVisibleIndices() {
		int[] indices = getAxisIndices();

		IntList visible = new IntList( indices.length );
		for( int index : indices ) {
			if( !getAxisItem( index ).isEnabled() )
				visible.add( index );
		}
		return visible.toArray();
	}

	public int getAxisCount() {
		return columnAxis ? model.getColumnCount() : model.getRowCount();
	}

	public TaggedValue getAxisItem( int index ) {
		return columnAxis ? model.getColumnCell( index ) : model.getRowCell( index );
	}

	public void setAxisItem( int index, TaggedValue item ) {
		if( columnAxis )
			model.setColumnCell( index, item );
		else
			model.setRowCell( index, item );
	}
}
