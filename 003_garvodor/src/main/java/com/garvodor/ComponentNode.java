package com.garvodor;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Abstraction of methods of a java.awt.Component
 *
 * <p><code>ComponentNode</code> is used to abstract different libraries
 * (the AWT part, e.g. Swing   components, and JavaFX components).
 *
 * <p>The identification of form components is done via <code>equals()</code>,
 * which is implemented by comparing the wrapped components.
 *
 * @see Toolkit2
 */
public interface ComponentNode
{
	/** returns the wrapped component */
	<T> T getComponent();

	/**
	 * Null for a top-level component; the AWT wrapper returns null when the component has no
	 * parent.
	 */
	ContainerNode getParent();

	String getName();
	void setName( String name );

	boolean isVisible();
	void setVisible( boolean b );

	boolean isShowing();

	int getX();
	int getY();
	int getWidth();
	int getHeight();

	Point getLocation();
	Dimension getSize();
	Rectangle getBounds();

	Dimension getPreferredSize();

	/**
	 * Coordinates are relative to this component's own origin.
	 */
	boolean contains( int x, int y );

	/** Returns the component at the specified location (or <code>null</code>). */
	ComponentNode getComponentAt( int x, int y );

	/** Similar to SwingUtilities#getDeepestComponentAt(). */
	ComponentNode getDeepestComponentAt( int x, int y );
}
