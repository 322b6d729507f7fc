package com.garvodor;

import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;

/**
 * Wrapper for an AWT/Swing layout manager.
 *
 * @see LayoutNode
 */
class AwtLayoutNode
	implements LayoutNode
{
	private final LayoutManager layoutManager;

	/** package-private */
	AwtLayoutNode( LayoutManager layoutManager ) {
		this.layoutManager = layoutManager;
	}

	@Override
	public Object getLayoutManager() {
		return layoutManager;
	}

	@Override
	public void addLayoutComponent2( ComponentNode c, Object constraints ) {
		Component awtComponent = NodeFactory.unwrapComponent( c );

		// remove the component from the layout manager before adding it again
		layoutManager.removeLayoutComponent( awtComponent );

		// A plain LayoutManager accepts only String constraints; with any other constraints the
		// component stays unregistered.
		if( layoutManager instanceof LayoutManager2 )
			((LayoutManager2)layoutManager).addLayoutComponent( awtComponent, constraints );
		else if( constraints instanceof String )
			layoutManager.addLayoutComponent( (String) constraints, awtComponent );
	}

}
