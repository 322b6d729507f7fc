/*
 * Adds components to a JLayeredPane by absolute position. Each component's layer, location and
 * size come from its form constraint properties, and createLayoutManager returns null.
 */
package com.garvodor.runtime;

import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JLayeredPane;

/**
 * Layout creator for JLayeredPane.
 */
class JLayeredPaneCreator
	extends AbstractLayoutCreator
{
	@Override
	public LayoutManager createLayoutManager( Container container, FormLayoutManager layoutManager ) {
		// Null here means no layout manager is created for the pane.
		return null;
	}

	@Override
	public void addComponentToContainer( Container container, Component comp, Object constraints, int index, FormLayoutConstraints formConstraints ) {
		// The layer defaults to JLayeredPane.DEFAULT_LAYER when the form has no layer property,
		// and it is passed as the add constraint.
		Object layer = formConstraints.getProperty( "layer", JLayeredPane.DEFAULT_LAYER );
		int x = formConstraints.getPropertyInt( "x", 0 );
		int y = formConstraints.getPropertyInt( "y", 0 );
		// A width or height of -1, or any negative value, is taken from the preferred size below.
		int width = formConstraints.getPropertyInt( "width", -1 );
		int height = formConstraints.getPropertyInt( "height", -1 );
		container.add( comp, layer, index );
		// Example: width 100, height -1 and a preferred size of 80x20 give bounds x, y, 100, 20.
		if( width < 0 || height < 0 ) {
			// get component preferred size to layout it
			Dimension pref = comp.getPreferredSize();
			if( width < 0 )
				width = pref.width;
			if( height < 0 )
				height = pref.height;
		}
		comp.setBounds( x, y, width, height );
	}
}
