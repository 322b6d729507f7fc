package com.garvodor.runtime;

import com.garvodor.model.FormLayoutManager;

import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.BoxLayout;
import javax.swing.RootPaneContainer;

/**
 * Layout creator for BoxLayout. Layout property: "axis" (default X_AXIS).
 */
class BoxLayoutCreator
	extends AbstractLayoutCreator
{
	@Override
	public LayoutManager createLayoutManager( Container container, FormLayoutManager layoutManager ) {
		// BoxLayout belongs to the container that lays out the children
		Container target = (container instanceof RootPaneContainer)
			? ((RootPaneContainer)container).getContentPane()
			: container;
		return new BoxLayout( target, layoutManager.getPropertyInt( "axis", BoxLayout.X_AXIS ) );
	}
}
