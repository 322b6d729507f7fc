package com.garvodor;

/**
 * An action that works on a container spec.
 *
 */
@SuppressWarnings("serial")
public abstract class AbstractSpecAction
	extends ContainerAction
{
	protected boolean primary;

	public AbstractSpecAction( ContainerHandler container, boolean primary ) {
		this( 0, container, primary );
	}

	public AbstractSpecAction( int flags, ContainerHandler container, boolean primary ) {
		super( flags, container, null );
		this.primary = primary;
	}

	public int[] getIndices() {
		return ((AbstractLayoutDesigner) container).getSelectedLines( primary );
	}

	public int[] getOrder() {
		return ((AbstractLayoutDesigner) container).getSelectedLines( primary );
	}

	/**
	 * Hidden entries are first marked -1 and then left out, which relies on real indices being
	 * non-negative. For example, {0,1,2,3} with 1 and 3 hidden gives {0,2}. When nothing is
	 * hidden, the array from getIndices is returned.
	 */
	public int[] getVisibleIndices() {
		int[] indices = getIndices();

		// remove hidden items
		int numHidden = 0;
		for( int i = 0; i < indices.length; i++ ) {
			if( getItemAt( indices[i] ).isFlag() ) {
				indices[i] = -1;
				numHidden++;
			}
		}
		if( numHidden == 0 )
			return indices;

		// create a new indices array that contains only visible items
		int[] newIndices = new int[indices.length - numHidden];
		int newIndex = 0;
		for( int i = 0; i < indices.length; i++ ) {
			if( indices[i] >= 0 )
				newIndices[newIndex++] = indices[i];
		}

		return newIndices;
	}

	public int getCount() {
		// The cast requires the container editor to be a grid handler, or a
		// ClassCastException is thrown.
		AbstractLayoutDesigner model = (AbstractLayoutDesigner) container;
		return primary ? model.getColumnCount() : model.getRowCount();
	}

	public ComponentItem getItemAt( int index ) {
		AbstractLayoutDesigner model = (AbstractLayoutDesigner) container;
		return primary
			? model.getColumnSpec( index )
			: model.getRowSpec( index );
	}

	public void setItemAt( int index, ComponentItem item ) {
		AbstractLayoutDesigner model = (AbstractLayoutDesigner) container;
		if( primary )
			model.setColumnSpec( index, item );
		else
			model.setRowSpec( index, item );
	}
}
