package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;

/**
 * The design layout manager of a container whose own layout manager takes constraints
 * (a LayoutManager2): the constraint calls go to the wrapped manager.
 */
class DesignLayoutManager2
	extends DesignLayoutManager
	implements LayoutManager2
{
	DesignLayoutManager2( FormDesignerPanel owner, Container container, LayoutManager layoutManager ) {
		super( owner, container, layoutManager );
	}

	@Override
	public void addLayoutComponent( Component comp, Object constraints ) {
		((LayoutManager2)layoutManager).addLayoutComponent( comp, constraints );
	}

	@Override
	public Dimension maximumLayoutSize( Container target ) {
		return ((LayoutManager2)layoutManager).maximumLayoutSize( target );
	}

	@Override
	public float getLayoutAlignmentX( Container target ) {
		return ((LayoutManager2)layoutManager).getLayoutAlignmentX( target );
	}

	@Override
	public float getLayoutAlignmentY( Container target ) {
		return ((LayoutManager2)layoutManager).getLayoutAlignmentY( target );
	}

	@Override
	public void invalidateLayout( Container target ) {
		((LayoutManager2)layoutManager).invalidateLayout( target );
	}
}
