/*
 * Places components at absolute positions. Each component's NullConstraints copy lives in a map
 * that addLayoutComponent fills and getConstraints reads back. preferredLayoutSize takes the
 * furthest right and bottom edges of the visible components plus the insets, and minimumLayoutSize
 * returns that same size. layoutContainer sets each component's bounds from its stored location,
 * offset by the left and top insets. In both paths a negative width or height is replaced by the
 * component's preferred width or height.
 */
package com.garvodor.runtime;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;

/**
 * Layout manager that places components at absolute positions given by
 * {@link NullConstraints}. Unlike a container without layout manager, it
 * computes the preferred size of the container from the bounds of its
 * components (if autoSize is true) and gives components with width or height
 * -1 their preferred size.
 */
public class NullLayout
	implements LayoutManager2
{
	/**
	 * The map holds private clones, so a caller that changes its NullConstraints after adding it
	 * does not move the component.
	 */
	private final HashMap<Component, NullConstraints> componentConstraints = new HashMap<>();
	private boolean autoSize = true;

	public NullLayout() {
	}

	public boolean isAutoSize() {
		return autoSize;
	}

	public void setAutoSize( boolean autoSize ) {
		this.autoSize = autoSize;
	}

	/**
	 * Returns a copy of the constraints of the component.
	 */
	public NullConstraints getConstraints( Component comp ) {
		NullConstraints constraints = componentConstraints.get( comp );
		// A component with no entry gets default constraints: location 0,0 with width and height
		// -1.
		return (constraints != null) ? (NullConstraints) constraints.clone() : new NullConstraints();
	}

	@Override
	public void addLayoutComponent( Component comp, Object constraints ) {
		if( constraints != null && !(constraints instanceof NullConstraints) )
			throw new IllegalArgumentException( "constraints must be a NullConstraints" );

		// Null constraints store the defaults. Adding the same component again replaces its entry.
		componentConstraints.put( comp, (constraints != null)
			? (NullConstraints) ((NullConstraints) constraints).clone()
			: new NullConstraints() );
	}

	@Override
	public void addLayoutComponent( String name, Component comp ) {
		addLayoutComponent( comp, null );
	}

	@Override
	public void removeLayoutComponent( Component comp ) {
		componentConstraints.remove( comp );
	}

	@Override
	public Dimension preferredLayoutSize( Container parent ) {
		synchronized( parent.getTreeLock() ) {
			Insets insets = parent.getInsets();
			int width = 0;
			int height = 0;
			// With autoSize off, the preferred size is just the insets.
			if( autoSize ) {
				for( Component comp : parent.getComponents() ) {
					// Invisible components do not count toward the size, but layoutContainer still
					// places them.
					if( !comp.isVisible() )
						continue;
					NullConstraints c = getConstraints( comp );
					Dimension size = size( comp, c );
					// For example, x 10 with a width of 50 gives a right edge of 60, and the
					// largest edge wins. Because width starts at 0, components at negative
					// positions never shrink the result below the insets.
					width = Math.max( width, c.x + size.width );
					height = Math.max( height, c.y + size.height );
				}
			}
			return new Dimension( insets.left + width + insets.right,
				insets.top + height + insets.bottom );
		}
	}

	@Override
	public Dimension minimumLayoutSize( Container parent ) {
		return preferredLayoutSize( parent );
	}

	@Override
	public Dimension maximumLayoutSize( Container target ) {
		return new Dimension( Integer.MAX_VALUE, Integer.MAX_VALUE );
	}

	@Override
	public void layoutContainer( Container parent ) {
		synchronized( parent.getTreeLock() ) {
			Insets insets = parent.getInsets();
			for( Component comp : parent.getComponents() ) {
				NullConstraints c = getConstraints( comp );
				Dimension size = size( comp, c );
				comp.setBounds( insets.left + c.x, insets.top + c.y, size.width, size.height );
			}
		}
	}

	/**
	 * The component's preferred size is only asked for when a dimension is negative. For example,
	 * width 80 and height -1 with a preferred size of 100x24 give 80x24.
	 */
	private static Dimension size( Component comp, NullConstraints c ) {
		if( c.width >= 0 && c.height >= 0 )
			return new Dimension( c.width, c.height );
		Dimension pref = comp.getPreferredSize();
		return new Dimension( (c.width >= 0) ? c.width : pref.width,
			(c.height >= 0) ? c.height : pref.height );
	}

	@Override
	public float getLayoutAlignmentX( Container target ) {
		return 0.5f;
	}

	@Override
	public float getLayoutAlignmentY( Container target ) {
		return 0.5f;
	}

	@Override
	public void invalidateLayout( Container target ) {
	}
}
