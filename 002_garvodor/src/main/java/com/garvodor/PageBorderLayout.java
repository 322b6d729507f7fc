/*
 * Lays out up to five components like BorderLayout, but gives each non-center component at least a
 * scaled 10-pixel extent so empty regions stay visible. It shares the arrays componentsByPosition
 * and layoutComponents with its BorderLayoutSupport owner, writing the first when components are
 * added or removed and reading the second, indexed 0 center, 1 north, 2 south, 3 west, 4 east, for
 * layout and sizing. Every layout and size call first asks the owner to rebuild layoutComponents.
 * Exceptions during layout are reported to the design context instead of reaching the container.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

class PageBorderLayout
		extends PlainBorderLayout
{
	/**
	 * Minimum width or height, in unscaled pixels, for the edge components and the center height;
	 * UIScaler.scale2 converts it per call.
	 */
	private static final int DEFAULT_GAP = 10;

	final BorderLayoutSupport owner;

	PageBorderLayout( BorderLayoutSupport owner ) {
		this.owner = owner;
	}

	@Override
	public void addLayoutComponent( String constraints, Component comp ) {
		// A null constraint is treated as CENTER, matching BorderLayout.
		if( constraints == null )
			constraints = BorderLayout.CENTER;

		// Constraints not found in POSITIONS leave componentsByPosition unchanged but are still
		// passed to the superclass.
		for( int i = 0; i < BorderLayoutSupport.POSITIONS.length; i++ ) {
			if( BorderLayoutSupport.POSITIONS[i].equals( constraints ) ) {
				owner.componentsByPosition[i] = comp;
				break;
			}
		}

		owner.updateLayoutComponents();
		super.addLayoutComponent( constraints, comp );
	}

	@Override
	public void removeLayoutComponent( Component comp ) {
		// Clears only the first slot holding comp in each array, relying on a component occupying
		// at most one position.
		clearComponent( owner.componentsByPosition, comp );
		clearComponent( owner.layoutComponents, comp );
		super.removeLayoutComponent( comp );
	}

	private void clearComponent( Component[] comps, Component comp ) {
		for( int i = 0; i < comps.length; i++ ) {
			if( comps[i] == comp ) {
				comps[i] = null;
				break;
			}
		}
	}

	@Override
	public void invalidateLayout( Container parent ) {
		super.invalidateLayout( parent );
		// Rebuilds the owner's layout array after each invalidation so the next size query sees
		// current components.
		owner.updateLayoutComponents();
	}

	@Override
	public void layoutContainer( Container parent ) {
		try {
			layoutComponents( parent );
		} catch( Throwable ex ) {
			// Any Throwable, including errors, is reported with the layout class name and method
			// instead of propagating into the AWT layout pass.
			owner.getDesignContext().reportError( owner.getLayoutClass().getName(), "layoutContainer", ex );
		}
	}

	private void layoutComponents( Container parent ) {
		owner.updateLayoutComponents();

		// get values
		Insets insets = parent.getInsets();
		int left = insets.left;
		int top = insets.top;
		// right and bottom are edge coordinates, not sizes; the regions below shrink them inward.
		int right = parent.getWidth() - insets.right;
		int bottom = parent.getHeight() - insets.bottom;
		int vgap = getVgap();
		int hgap = getHgap();
		int defaultGap = UIScaler.scale2( DEFAULT_GAP );

		// north
		Component north;
		if( (north = owner.layoutComponents[1]) != null ) {
			// The width is applied before getPreferredSize() is queried, so the preferred height
			// is computed with the component already at the layout width.
			north.setSize( right - left, north.getHeight() );

			// Example with a 400 x 300 parent, no insets, gaps of 5 and a default gap of 10: a
			// north of preferred height 30 gets (0, 0, 400, 30) and top becomes 35; a south of
			// height 4 is widened to 10, gets (0, 290, 400, 10) and bottom becomes 285.
			int northHeight = Math.max( north.getPreferredSize().height, defaultGap );
			north.setBounds( left, top, right - left, northHeight );

			top += northHeight + vgap;
		}

		// south
		Component south;
		if( (south = owner.layoutComponents[2]) != null ) {
			south.setSize( right - left, south.getHeight() );

			int southHeight = Math.max( south.getPreferredSize().height, defaultGap );
			south.setBounds( left, bottom - southHeight, right - left, southHeight );

			bottom -= southHeight + vgap;
		}

		// east
		Component east;
		// East and west only get the height left between north and south; an east of width 50 in
		// the example gets (350, 35, 50, 250), so right becomes 345.
		if( (east = owner.layoutComponents[4]) != null ) {
			east.setSize( east.getWidth(), bottom - top );

			int eastWidth = Math.max( east.getPreferredSize().width, defaultGap );
			east.setBounds( right - eastWidth, top, eastWidth, bottom - top );

			right -= eastWidth + hgap;
		}

		// west
		Component west;
		if( (west = owner.layoutComponents[3]) != null ) {
			west.setSize( west.getWidth(), bottom - top );

			int westWidth = Math.max( west.getPreferredSize().width, defaultGap );
			west.setBounds( left, top, westWidth, bottom - top );

			left += westWidth + hgap;
		}

		// center
		Component center;
		// The center receives whatever rectangle remains after the four edges, with no minimum
		// applied here.
		if( (center = owner.layoutComponents[0]) != null ) {
			int w = (right - left);
			int h = (bottom - top);

			center.setBounds( left, top, w, h );
		}
	}

	@Override
	public Dimension minimumLayoutSize( Container parent ) {
		return( computeLayoutSize( parent, false ) );
	}

	@Override
	public Dimension preferredLayoutSize( Container parent ) {
		return( computeLayoutSize( parent, true ) );
	}

	/**
	 * Widths of east, west and center are summed along with one hgap after each of east and west;
	 * the height is the tallest of the three, at least the default gap when a center exists, then
	 * north and south add their height plus vgap and can widen the result. Example: east 50 x 100
	 * and center 200 x 80 give 255 x 100; a north of 300 x 30 with vgap 5 makes it 300 x 135
	 * before insets.
	 */
	private Dimension computeLayoutSize( Container parent, boolean preferred ) {
		Component comp;
		Dimension size;
		int width, height;

		owner.updateLayoutComponents();

		// get values
		int vgap = getVgap();
		int hgap = getHgap();
		int defaultGap = UIScaler.scale2( DEFAULT_GAP );

		// add sizes of components
		Dimension dim = new Dimension();

		// east
		if( (comp = owner.layoutComponents[4]) != null ) {
			size = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
			width = Math.max( size.width, defaultGap );
			dim.width += width + hgap;
			dim.height = Math.max( size.height, dim.height );
		}
		// west
		if( (comp = owner.layoutComponents[3]) != null ) {
			size = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
			width = Math.max( size.width, defaultGap );
			dim.width += width + hgap;
			dim.height = Math.max( size.height, dim.height );
		}
		// center
		if( (comp = owner.layoutComponents[0]) != null ) {
			size = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
			width = Math.max( size.width, defaultGap );
			dim.width += width;
			dim.height = Math.max( size.height, dim.height );
			dim.height = Math.max( dim.height, defaultGap );
		}
		// north
		if( (comp = owner.layoutComponents[1]) != null ) {
			size = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
			height = Math.max( size.height, defaultGap );
			dim.width = Math.max( size.width, dim.width );
			dim.height += height + vgap;
		}
		// south
		if( (comp = owner.layoutComponents[2]) != null ) {
			size = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
			height = Math.max( size.height, defaultGap );
			dim.width = Math.max( size.width, dim.width );
			dim.height += height + vgap;
		}

		// add insets
		Insets insets = parent.getInsets();
		dim.width += insets.left + insets.right;
		dim.height += insets.top + insets.bottom;

		return dim;
	}
}
