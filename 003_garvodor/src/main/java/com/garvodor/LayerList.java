/*
 * Keeps a list of arbitrary items in step with this figure's child layers, so the item at index i
 * owns child i. Inserts and removals change both lists together, and the plain child-removal
 * methods are blocked so they cannot drift apart. On validation every child is stretched to cover
 * the whole area.
 */
package com.garvodor;

import java.util.ArrayList;

/**
 * A list of layers.
 */
public class LayerList
	extends LayerNames
{
	private final ArrayList<Object> items = new ArrayList<>();

	public void insertAfter( LayerNames layer, Object item, Object after ) {
		// If after is absent, indexOf gives -1, so the new item and layer go to index 0, the
		// front.
		int index = items.indexOf( after );
		items.add( index + 1, item );
		add( layer, index + 1 );
	}

	public void insertBefore( LayerNames layer, Object item, Object before ) {
		// before must already be present; otherwise index is -1 and ArrayList.add throws before
		// any layer is added.
		int index = items.indexOf( before );
		items.add( index, item );
		add( layer, index );
	}

	public LayerNames getLayer( Object item ) {
		int index = items.indexOf( item );
		return (index >= 0)
			? (LayerNames) getChild( index )
			: null;
	}

	public void removeItem( Object item ) {
		int index = items.indexOf( item );
		if( index < 0 )
			return;

		items.remove( index );
		// Calls the superclass directly because this class's own removeAt throws.
		super.removeAt( index );
	}

	@Override
	public void removeAt( int index ) {
		// Rejected so a child cannot be removed without its item, which would shift every later
		// index out of step.
		throw new IllegalStateException();
	}

	@Override
	public void removeAllChildren() {
		throw new IllegalStateException();
	}

	@Override
	protected void onValidate() {
		// resize children to cover parent area
		int width = getWidth();
		int height = getHeight();
		for( int i = 0, count = getChildCount(); i < count; i++ )
			getChild( i ).setBounds( 0, 0, width, height );
	}

	/**
	 * Returns the figure itself if it is a LayerList, else the nearest such ancestor, or null at
	 * the root.
	 */
	public static LayerList findLayerList( Figure figure ) {
		while( figure != null ) {
			if( figure instanceof LayerList )
				return (LayerList) figure;
			figure = figure.getParent();
		}
		return null;
	}
}
