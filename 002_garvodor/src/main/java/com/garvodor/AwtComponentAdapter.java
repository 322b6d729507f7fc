/*
 * Adapts one AWT component to the designer's ComponentWrapper2 view by passing name, visibility,
 * enabled state and geometry straight to the component. The parent is handed out through
 * ComponentAdapters.wrapContainer. A component counts as locked through a Swing client property.
 * The two hit-test methods turn a parent-relative point into a component-relative one before
 * testing containment. Adapters compare by the identity of the component they wrap.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * {@link ComponentWrapper2} for an AWT component.
 */
class AwtComponentAdapter
	implements ComponentWrapper2
{
	/** client property of a component that the designer must not move or resize */
	static final String LOCKED_KEY = "designer.locked";

	private final Component component;

	AwtComponentAdapter( Component component ) {
		this.component = component;
	}

	@Override
	@SuppressWarnings( "unchecked" )
	public <T> T getComponent() {
		// The cast is unchecked, so the caller picks T and a wrong choice fails with a
		// ClassCastException where the result is assigned.
		return (T) component;
	}

	@Override
	public FormContainer2 getNode() {
		return ComponentAdapters.wrapContainer( component.getParent() );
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
	public void setVisible( boolean visible ) {
		component.setVisible( visible );
	}

	@Override
	public boolean isLocked() {
		// Plain AWT components are never locked; for a JComponent only the exact value
		// Boolean.TRUE locks it, and any other value or a missing property leaves it unlocked.
		return component instanceof JComponent &&
			Boolean.TRUE.equals( ((JComponent) component).getClientProperty( LOCKED_KEY ) );
	}

	@Override
	public boolean isEnabled() {
		return component.isEnabled();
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
	public boolean containsPoint( int x, int y ) {
		return component.contains( x, y );
	}

	/**
	 * This component if the point (relative to it) lies in it, else null.
	 */
	@Override
	public ComponentWrapper2 withSize( int x, int y ) {
		return containsPoint( x, y ) ? this : null;
	}

	/**
	 * This component if the point (relative to its parent) lies in it, else null.
	 */
	@Override
	public ComponentWrapper2 withPosition( int x, int y ) {
		// Subtracts the component's location to get a component-relative point, e.g. a component
		// at (10, 20) and the point (15, 25) give (5, 5).
		return withSize( x - component.getX(), y - component.getY() );
	}

	@Override
	public boolean equals( Object obj ) {
		// Compares by reference, so two adapters of the same component are equal, including a
		// BasicComponentWrapper, which passes this instanceof test.
		return obj instanceof AwtComponentAdapter && ((AwtComponentAdapter) obj).component == component;
	}

	@Override
	public int hashCode() {
		// Pairs with the reference comparison in equals, so equal adapters always share a hash
		// code.
		return System.identityHashCode( component );
	}
}
