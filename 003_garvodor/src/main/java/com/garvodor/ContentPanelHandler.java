package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.runtime.NullConstraints;
import com.garvodor.runtime.NullLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;

/**
 * Places the form's top-level components in the content panel of a FormDesignerPanel: the
 * runtime's NullLayout, each component at the "location" of its form constraints (scaled) from the
 * root handler's default location, sized to its "size" there or else to its preferred size. The
 * panel's preferred size covers all of them.
 */
class ContentPanelHandler
	extends NullLayout
{
	final FormDesignerPanel owner;

	ContentPanelHandler( FormDesignerPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void addLayoutComponent( Component comp, Object constraints ) {
		FormLayoutConstraints c = (constraints instanceof FormLayoutConstraints) ? (FormLayoutConstraints) constraints : null;
		Object location = (c != null) ? c.getProperty( "location" ) : null;
		Object size = (c != null) ? c.getProperty( "size" ) : null;
		Point p = (location instanceof Point) ? new Point( UIScaler.scalePoint( (Point) location ) ) : new Point();
		p.translate( UIScaler.scale( PanelContainerHandler.DEFAULT_LOCATION.x ), UIScaler.scale( PanelContainerHandler.DEFAULT_LOCATION.y ) );
		Dimension d = (size instanceof Dimension) ? UIScaler.scale( (Dimension) size ) : new Dimension( -1, -1 );
		super.addLayoutComponent( comp, new NullConstraints( p.x, p.y, d.width, d.height ) );
	}

	@Override
	public float getLayoutAlignmentX( Container target ) {
		return 0;
	}

	@Override
	public float getLayoutAlignmentY( Container target ) {
		return 0;
	}
}
