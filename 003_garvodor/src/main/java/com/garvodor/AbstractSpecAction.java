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
		return primary
			? container.getPrimaryGrid().getIndices()
			: container.getSecondaryGrid().getIndices();
	}

	public int[] getOrder() {
		return primary
			? container.getPrimaryGrid().getOrder()
			: container.getSecondaryGrid().getOrder();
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
			if( getItemAt( indices[i] ).isHidden() ) {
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
		// The cast requires the container editor to also implement ContainerModel, or a
		// ClassCastException is thrown.
		ContainerModel model = (ContainerModel) container;
		return primary ? model.getPrimaryCount() : model.getSecondaryCount();
	}

	public GridCell getItemAt( int index ) {
		ContainerModel model = (ContainerModel) container;
		return primary
			? model.getPrimaryItem( index )
			: model.getSecondaryItem( index );
	}

	public void setItemAt( int index, GridCell item ) {
		ContainerModel model = (ContainerModel) container;
		if( primary )
			model.setPrimaryItem( index, item );
		else
			model.setSecondaryItem( index, item );
	}
}
