package com.garvodor;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.PrintStream;

/**
 * Utility functions that convert points and rectangles between components
 * and find components at a location.
 */
public class GeometryUtils {

	/**
	 * Only the origin is translated; width and height are copied unchanged.
	 */
	public static Rectangle convertRectangle( ComponentNode source, Rectangle rect, ComponentNode destination, boolean bottomUp ) {
		Point p = convertPoint( source, rect.x, rect.y, destination, bottomUp );
		return new Rectangle( p.x, p.y, rect.width, rect.height );
	}

	public static Point convertPoint( ComponentNode source, Point p, ComponentNode destination, boolean bottomUp ) {
		return convertPoint( source, p.x, p.y, destination, bottomUp );
	}

	/* Adds (bottomUp) or subtracts the locations of all components from source up to destination. */
	public static Point convertPoint( ComponentNode source, int x, int y, ComponentNode destination, boolean bottomUp ) {
		assert( source != null );
		assert( destination != null );
		int sx = x;
		int sy = y;
		ComponentNode c;
		// If destination is not an ancestor, the loop runs up to the root and sums every level.
		for( c = source; c != null && !ComponentHelpers.isSameComponent( c, destination ); c = c.getParent() ) {
			if( bottomUp ) {
				sx += c.getX();
				sy += c.getY();
			} else {
				sx -= c.getX();
				sy -= c.getY();
			}
		}
		if( c == null && VersionInfo.isExpired() ) {
			// destination is not an ancestor of source
			System.err.println( "---- convertPoint ----" );
			System.err.println( "Source:" );
			printHierarchy( System.err, source );
			System.err.println( "Destination:" );
			printHierarchy( System.err, destination );
			new Exception().printStackTrace();
		}
		return new Point( sx, sy );
	}

	/**
	 * Starts at the parent, so source itself is never returned; null when no ancestor matches.
	 */
	public static ContainerNode findAncestor( Class<?> ancestorClass, ComponentNode source ) {
		ContainerNode p;
		for( p = source.getParent(); p != null && !ComponentHelpers.isInstanceOf( p, ancestorClass ); p = p.getParent() )
			continue;
		return p;
	}

	/** Finds the visible component at x, y (or null if root does not contain the location).
	 *  If bottomUp is true, children are searched from first to last, otherwise from last to first. */
	public static ComponentNode findComponentAt( ComponentNode root, int x, int y, boolean bottomUp ) {
		// Quickly exit if clicked outside
		if( !root.contains( x, y ) )
			return null;
		// Children are searched only after the root bounds test passed, and the coordinates are
		// translated into each child's space.
		if( root instanceof ContainerNode ) {
			int count = ((ContainerNode)root).getComponentCount();
			int startIndex = bottomUp ? 0 : (count - 1);
			int increment  = bottomUp ? 1 : -1;
			for( int i = startIndex; (i >= 0 && i < count); i += increment ) {
				ComponentNode child = ((ContainerNode)root).getChild( i );
				if( child == null ) continue;
				if( !child.isVisible() ) continue;
				Point p = child.getLocation();
				int childX = x - p.x; int childY = y - p.y;

				ComponentNode retval;
				// Containers recurse so nested children are reached; leaves rely on
				// getComponentAt, which may return null.
				if( child instanceof ContainerNode )
					retval = findComponentAt( child, childX, childY, bottomUp );
				else
					retval = child.getComponentAt( childX, childY );

				// A hit only counts when visible; otherwise the search moves on to the next child.
				if( retval != null && retval.isVisible() )
					return retval;
			}
		}
		// We are a leaf or found no child, return ourselves
		return root;
	}

	/** Prints the class names of a component and its parents. */
	public static void printHierarchy( PrintStream out, ComponentNode c ) {
		// Indents two spaces per level, starting with two at the given component.
		for( int level = 1; c != null; level++ ) {
			for( int i = 0; i < level; i++ )
				out.print( "  " );
			out.println( c.getComponent().getClass().getName() );
			c = c.getParent();
		}
	}

}
