package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.util.HashMap;

/**
 * Assigns a fixed location and optionally a fixed size to components in the host container based on the components'
 * FixedBoundsConstraints objects.
 */
class ComponentConstraintsLayout implements LayoutManager2
{
	/**
	 * host is kept for callers; layoutContainer and the size methods only read the parent passed
	 * to them.
	 */
	final ComponentTracker host;
	private final HashMap<Component,FixedBoundsConstraints> constraintsMap;

	ComponentConstraintsLayout( final ComponentTracker host ) {
		this.host = host;
		constraintsMap = new HashMap<>();
	}

	/**
	 * The constraint must be a FixedBoundsConstraints object.
	 */
	@Override
	public void addLayoutComponent( final Component comp, final Object constraints ) {
		// Anything else, including null, is rejected. A component added with no constraints gets a
		// default entry at (0, 0) on its first lookup.
		if( !( constraints instanceof FixedBoundsConstraints ) ) {
			throw new IllegalArgumentException();
		}
		constraintsMap.put( comp, ( FixedBoundsConstraints )constraints );
	}

	/**
	 * String constraints are not supported.
	 */
	@Override
	public void addLayoutComponent( final String name, final Component comp ) {
		// Adding by name always throws, so Container.add(String, Component) cannot be used with
		// this layout.
		throw new IllegalArgumentException();
	}

	/**
	 * Remove component constraints from {@code constraintsMap}
	 */
	@Override
	public void removeLayoutComponent( final Component comp ) {
		constraintsMap.remove( comp );
	}

	/**
	 * Position the components in the container based on the information from the {@code FixedBoundsConstraints} objects.
	 */
	@Override
	public void layoutContainer( final Container parent ) {
		final Insets insets = parent.getInsets();
		final int componentCount = parent.getComponentCount();
		for( int i = 0; i < componentCount; i++ ) {
			final Component component = parent.getComponent( i );
			// getConstraints never returns null, so every child gets placed. Looking up a child
			// without an entry also stores a new one in the map.
			final FixedBoundsConstraints constraints = getConstraints( component );

			// Position the component
			component.setLocation( insets.left + constraints.position.x, insets.top + constraints.position.y );

			// Set component's size:
			// Use the explicit size if one specified, otherwise use the component's preferred size
			component.setSize( constraints.explicitSize != null
				? constraints.explicitSize
				: ensureMinimumSize( component.getPreferredSize() ) );
		}
	}

	/**
	 * Nothing is cached between layouts, so there is nothing to invalidate.
	 */
	@Override
	public void invalidateLayout( final Container parent ) {
	}

	/**
	 * Calculate the minimum layout size for the container.
	 */
	@Override
	public Dimension minimumLayoutSize( final Container parent ) {
		// The minimum is a fixed scaled 20 x 20, whatever the children are.
		return new Dimension( UIScaler.scale( 20 ), UIScaler.scale( 20 ) );
	}

	/**
	 * Calculate the maximum layout size for the container.
	 */
	@Override
	public Dimension maximumLayoutSize( final Container target ) {
		return new Dimension( Integer.MAX_VALUE, Integer.MAX_VALUE );
	}

	/**
	 * Calculate the preferred layout size for the container.
	 */
	@Override
	public Dimension preferredLayoutSize( final Container parent ) {
		// Preferred size is the farthest right and bottom child edge plus insets. For example, a
		// child at (10, 5) sized 30 x 20 with insets of 2 gives 44 x 29. Starting at 0 keeps
		// children at negative positions from shrinking it below the insets.
		int width = 0;
		int height = 0;

		final int componentCount = parent.getComponentCount();
		for( int i = 0; i < componentCount; i++ ) {
			final Component component = parent.getComponent( i );
			final FixedBoundsConstraints constraints = getConstraints( component );

			// Get size for component:
			// Use the explicit size if one specified, otherwise use the component's preferred size
			final Dimension size = constraints.explicitSize != null
				? constraints.explicitSize
				: ensureMinimumSize( component.getPreferredSize() );

			// Determine bounds for all components.
			width = Math.max( width, constraints.position.x + size.width );
			height = Math.max( height, constraints.position.y + size.height );
		}

		// Account for insets.
		final Insets insets = parent.getInsets();
		width += insets.left + insets.right;
		height += insets.top + insets.bottom;

		return new Dimension( width, height );
	}

	/**
	 * Sets the location of a component to a given point. Creates a component constraints object if necessary.
	 */
	void setComponentLocation( final Component component, final Point pos ) {
		getConstraints( component ).position = pos;
	}

	/**
	 * Sets the size of a component to a given dimension. Creates a component constraints object if necessary.
	 */
	void setComponentSize( final Component component, final Dimension size ) {
		getConstraints( component ).explicitSize = size;
	}

	/**
	 * Gets a component constraints object for the given component. Creates a new constraints object if one does not exist.
	 */
	FixedBoundsConstraints getConstraints( final Component component ) {
		// computeIfAbsent stores the new object, so setComponentLocation and setComponentSize
		// change the stored constraints. explicitSize stays null, so the preferred size is used.
		return constraintsMap.computeIfAbsent( component, k -> {
			final FixedBoundsConstraints newConstraints = new FixedBoundsConstraints();
			newConstraints.position = new Point();
			return newConstraints;
		} );
	}

	/**
	 * If either side is 0, both sides are raised to at least the scaled 20. With a scaled value of
	 * 20, 0 x 15 becomes 20 x 20, while 0 x 40 becomes 20 x 40.
	 */
	private Dimension ensureMinimumSize( final Dimension size ) {
		return size.width == 0 || size.height == 0
			? new Dimension( Math.max( size.width, UIScaler.scale( 20 ) ), Math.max( size.height, UIScaler.scale( 20 ) ) )
			: size;
	}

	@Override
	public float getLayoutAlignmentX( final Container target ) {
		return 0.5f;
	}

	@Override
	public float getLayoutAlignmentY( final Container target ) {
		return 0.5f;
	}
}
