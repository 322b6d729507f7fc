/*
 * Extends the component adapter with the container operations, forwarding each to the wrapped AWT
 * container and converting children and layout managers to and from nodes through NodeFactory.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;

/**
 * Wrapper for an AWT/Swing container component. Identification of components is based on the AWT components.
 *
 * @see ComponentNode
 */
class AwtContainerNode
	extends AwtComponentNode
	implements ContainerNode
{
	/**
	 * Same object as the inherited component, kept with the Container type so container calls need
	 * no cast.
	 */
	private final Container container;

	// package-private
	AwtContainerNode( Container container ) {
		super( container );
		this.container = container;
	}

	@Override
	public LayoutNode getLayout() {
		return NodeFactory.wrapLayout( container.getLayout() );
	}

	@Override
	public void setLayout( LayoutNode l ) {
		// A null layout node unwraps to null, which leaves the container without a layout manager.
		container.setLayout( NodeFactory.unwrapLayout( l ) );
	}

	@Override
	public int getComponentCount() {
		return container.getComponentCount();
	}

	@Override
	public ComponentNode getChild( int index ) {
		return NodeFactory.wrap( container.getComponent( index ) );
	}

	@Override
	public ComponentNode[] getChildren() {
		Component[] comps = container.getComponents();
		// Each child gets a new wrapper, so the returned array is built fresh on every call and
		// changing it does not touch the container.
		ComponentNode[] cs = new ComponentNode[comps.length];
		for( int i = 0; i < comps.length; i++ )
			cs[i] = NodeFactory.wrap( comps[i] );
		return cs;
	}

	@Override
	public void addChild( ComponentNode c, Object constraints, int index ) {
		container.add( NodeFactory.unwrapComponent( c ), constraints, index );
	}

	@Override
	public void removeChild( ComponentNode c ) {
		container.remove( NodeFactory.unwrapComponent( c ) );
	}

	@Override
	public Insets getInsets() {
		return container.getInsets();
	}

	@Override
	public boolean isLeftToRight2() {
		return container.getComponentOrientation().isLeftToRight();
	}

	@Override
	public void invalidate() {
		container.invalidate();
	}

	@Override
	public void validate() {
		container.validate();
	}
}
