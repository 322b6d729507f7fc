/*
 * Presents an AWT Container through the FormContainer2 interface. Every layout manager and child
 * passes through ComponentAdapters: wrapped on the way out, unwrapped on the way in. Counts,
 * insets and orientation come straight from the container. refresh only invalidates the container
 * while layout validates it, so a change is laid out only once layout is called.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;

/**
 * The {@link FormContainer2} adapter.
 */
class ContainerLayoutAdapter
	extends AwtComponentAdapter
	implements FormContainer2
{
	private final Container container;

	ContainerLayoutAdapter(
		final Container container
	) {
		super( container );

		this.container = container;
	}

	@Override
	public ValueEditor getLayoutModel() {
		final ValueEditor mgr = ComponentAdapters.wrapLayout( container.getLayout() );
		return mgr;
	}

	@Override
	public void setLayoutModel(
		final ValueEditor wrapper
	) {
		container.setLayout( ComponentAdapters.unwrapLayout( wrapper ) );
	}

	@Override
	public int getComponentCount() {
		return container.getComponentCount();
	}

	@Override
	public ComponentWrapper2 getChild(
		final int index
	) {
		return ComponentAdapters.wrap( container.getComponent( index ) );
	}

	@Override
	public ComponentWrapper2[] getChildren() {
		final Component[] arr = container.getComponents();
		// Children are wrapped one by one in the container's order, and an empty container yields
		// an empty array.
		final ComponentWrapper2[] ret = new ComponentWrapper2[ arr.length ];
		for ( int i = 0; i < arr.length; i++ ) {
			ret[i] = ComponentAdapters.wrap( arr[i] );
		}
		return ret;
	}

	@Override
	public void addChild(
		final ComponentWrapper2 component,
		final Object constraints,
		final int index
	) {
		final Component comp = ComponentAdapters.unwrapComponent( component );
		// The index goes straight to Container.add, where -1 appends the component at the end.
		container.add( comp, constraints, index );
	}

	@Override
	public void removeChild(
		final ComponentWrapper2 component
	) {
		container.remove( ComponentAdapters.unwrapComponent( component ) );
	}

	@Override
	public Insets getInsets() {
		return container.getInsets();
	}

	@Override
	public boolean isLeftToRight() {
		return container.getComponentOrientation() .isLeftToRight();
	}

	@Override
	public void refresh() {
		// Only marks the container invalid; no layout happens until layout() validates it.
		container.invalidate();
	}

	@Override
	public void layout() {
		container.validate();
	}
}
