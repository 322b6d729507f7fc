/*
 * Base for row and column actions that delegates every call to either the row or the column side
 * of formContext, as chosen once by primarySide. Index lookups go to the row or column selector;
 * counts and entries go through a GridView cast of the handler.
 */
package com.garvodor;

/**
 * Base for row/column actions.
 *
 */
public abstract class IndexedComponentAction extends ContainerAction {
	protected boolean primarySide; // false when column, true when row

	public IndexedComponentAction(ContainerHandler formContext, boolean primarySide) {
		this( 0, formContext, primarySide );
	}

	public IndexedComponentAction(int shortcutModifiers, ContainerHandler formContext, boolean primarySide) {
		super( shortcutModifiers, formContext, null );

		this.primarySide = primarySide;
	}

	public int[] getIndices() {
		return (primarySide)
			? formContext.getRowSelector().getIndices()
			: formContext.getColumnSelector().getIndices();
	}

	public int[] getOrderIndices() {
		return (primarySide)
			? formContext.getRowSelector().getOrderIndices()
			: formContext.getColumnSelector().getOrderIndices();
	}

	/**
	 * Hidden entries are overwritten with -1 in the very array getIndices returned, then the rest
	 * is copied; for example, {0, 2, 5} with entry 2 hidden gives {0, 5}, and with nothing hidden
	 * the original array is returned.
	 */
	public int[] getVisibleIndices() {
		int[] indices = getIndices();
		int count = 0;
		for( int i = 0; i < indices.length; i++ ) {
			if( getEntry( indices[i] ).isHidden() ) {
				indices[i] = -1;
				count++;
			}
		}
		if( count == 0 )
			return indices;

		int[] visibleIndices = new int[indices.length - count];
		int j = 0;
		for( int i = 0; i < indices.length; i++ ) {
			if( indices[i] >= 0 )
				visibleIndices[j++] = indices[i];
		}
		return visibleIndices;
	}

	public int getCount() {
		// The cast means formContext must also implement GridView, or a ClassCastException is
		// thrown.
		GridView gridView = (GridView) formContext;
		return (primarySide)
			? gridView.getRowCount()
			: gridView.getColumnCount();
	}

	public Selection getEntry( int index ) {
		GridView gridView = (GridView) formContext;
		return (primarySide)
			? gridView.getRowEntry( index )
			: gridView.getColumnEntry( index );
	}

	public void setEntry( int index, Selection entry ) {
		GridView gridView = (GridView) formContext;
		if( primarySide )
			gridView.setRowEntry( index, entry );
		else
			gridView.setColumnEntry( index, entry );
	}
}
