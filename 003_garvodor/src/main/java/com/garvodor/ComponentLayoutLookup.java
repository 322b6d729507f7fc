/*
 * Declares queries and actions, beyond those of LayoutStrategy, on components addressed by a
 * String pathname: geometry, visibility, index lookup at a point, and validate, enable and refresh
 * calls.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Shape;

public interface ComponentLayoutLookup
	extends LayoutStrategy
{
	// component properties
	Rectangle getBounds( String pathname );
	Rectangle getContentBounds( String pathname );
	Dimension getSize( String pathname );
	Dimension getPreferredSize( String pathname );
	boolean isVisible( String pathname );
	/**
	 * Takes the same arguments as findIndex plus a GapSize.
	 */
	int findIndexWithContext( String pathname, String pathnameOfReference,
		int x, int y, GapSize gapSize );
	int findIndex( String pathname, String pathnameOfReference, int x, int y );
	int getIndexAt( String pathname, int x, int y );
	/**
	 * Accepts a caller's boolean array and returns one; the signature leaves open whether they are
	 * the same array.
	 */
	boolean[] getFlags( String pathname, boolean[] flags );
	Shape getShape( String pathname );

	// component methods
	void validate( String pathname );
	void setEnabled( String pathname, boolean enabled );
	void refresh( String pathname );

	// container properties
	String[] getChildNames( String pathname );
}
