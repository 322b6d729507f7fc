package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

/**
 * Places the form's top-level components in the content panel of a FormDesignerPanel: each at
 * the "location" of its form constraints (scaled), sized to its "size" there or else to its
 * preferred size. The panel's preferred size covers all of them.
 */
class ContentPanelHandler
	implements LayoutManager2
{
	final FormDesignerPanel owner;
	private final Map<Component, FormLayoutConstraints> constraintsMap = new HashMap<>();

	ContentPanelHandler( FormDesignerPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void addLayoutComponent( Component comp, Object constraints ) {
		if( constraints instanceof FormLayoutConstraints )
			constraintsMap.put( comp, (FormLayoutConstraints) constraints );
		else
			constraintsMap.remove( comp );
	}

	@Override
	public void addLayoutComponent( String name, Component comp ) {
	}

	@Override
	public void removeLayoutComponent( Component comp ) {
		constraintsMap.remove( comp );
	}

	@Override
	public void layoutContainer( Container parent ) {
		for( Component c : parent.getComponents() ) {
			FormLayoutConstraints constraints = constraintsMap.get( c );
			Object location = (constraints != null) ? constraints.getProperty( "location" ) : null;
			Object size = (constraints != null) ? constraints.getProperty( "size" ) : null;
			Point p = (location instanceof Point) ? UIScaler.scalePoint( (Point) location ) : new Point();
			Dimension d = (size instanceof Dimension) ? UIScaler.scale( (Dimension) size ) : c.getPreferredSize();
			c.setBounds( p.x, p.y, d.width, d.height );
		}
	}

	@Override
	public Dimension preferredLayoutSize( Container parent ) {
		layoutContainer( parent );
		Dimension size = new Dimension();
		for( Component c : parent.getComponents() ) {
			size.width = Math.max( size.width, c.getX() + c.getWidth() );
			size.height = Math.max( size.height, c.getY() + c.getHeight() );
		}
		return size;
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
	public float getLayoutAlignmentX( Container target ) {
		return 0;
	}

	@Override
	public float getLayoutAlignmentY( Container target ) {
		return 0;
	}

	@Override
	public void invalidateLayout( Container target ) {
	}
}
