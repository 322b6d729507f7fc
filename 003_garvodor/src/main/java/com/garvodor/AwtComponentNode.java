/*
 * Adapts a single AWT component to the ComponentNode interface by forwarding each call to it.
 * Calls that return other components, such as the parent or a hit-test result, rewrap them through
 * NodeFactory, which builds a fresh wrapper each time, so two nodes for the same component are
 * distinct objects. Identity therefore rests on the final equals and hashCode, which compare the
 * wrapped component by reference.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;

/**
 * Wrapper for an AWT/Swing component. Identification of components is based on the AWT components.
 *
 * @see ComponentNode
 */
class AwtComponentNode
	implements ComponentNode
{
	private final Component component;

	protected AwtComponentNode( Component component ) {
		this.component = component;
	}

	/** returns the wrapped AWT component */
	public Component getAwtComponent() {
		return component;
	}

	@Override
	public ContainerNode getParent() {
		// Yields null for a component without a parent, since wrapContainer maps null to null.
		return NodeFactory.wrapContainer( component.getParent() );
	}

	@Override
	public String getName() {
		return component.getName();
	}
	@Override
	public void setName( String name ) {
		component.setName( name );
	}

	@Override
	public boolean isVisible() {
		return component.isVisible();
	}

	@Override
	public void setVisible( boolean b ) {
		component.setVisible( b );
	}

	@Override
	public boolean isShowing() {
		return component.isShowing();
	}

	@Override
	public int getX() {
		return component.getX();
	}
	@Override
	public int getY() {
		return component.getY();
	}
	@Override
	public int getWidth() {
		return component.getWidth();
	}
	@Override
	public int getHeight() {
		return component.getHeight();
	}

	@Override
	public Point getLocation() {
		return component.getLocation();
	}
	@Override
	public Dimension getSize() {
		return component.getSize();
	}
	@Override
	public Rectangle getBounds() {
		return component.getBounds();
	}

	@Override
	public Dimension getPreferredSize() {
		return component.getPreferredSize();
	}

	@Override
	public boolean contains( int x, int y ) {
		return component.contains( x, y );
	}

	@Override
	public ComponentNode getComponentAt( int x, int y ) {
		// A location outside the component gives null from AWT, which wrap passes through as null.
		return NodeFactory.wrap( component.getComponentAt( x, y ) );
	}

	@Override
	public ComponentNode getDeepestComponentAt( int x, int y ) {
		return NodeFactory.wrap( SwingUtilities.getDeepestComponentAt( component, x, y ) );
	}


	@Override
	public final boolean equals( Object obj ) {
		// Any ComponentNode implementation compares equal when it wraps the very same component
		// object, so a node of another wrapper class still matches.
		return (obj instanceof ComponentNode)
			? component == ((ComponentNode) obj).getComponent()
			: false;
	}

	@Override
	public final int hashCode() {
		return component.hashCode();
	}

	@Override
	public Object getComponent() {
		return getAwtComponent();
	}
}
