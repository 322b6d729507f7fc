/*
 * Builds a NullLayout whose autoSize comes from a layout property, defaulting to true. It converts
 * form constraints into NullConstraints, using x and y 0 and width and height -1 for absent
 * properties.
 */
package com.garvodor.runtime;

import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Container;
import java.awt.LayoutManager;

/**
 * Layout creator for {@link NullLayout}. Layout property: "autoSize" (default true).
 * Constraints properties: "x", "y", "width", "height" (-1 = preferred size).
 */
class NullLayoutCreator
	extends AbstractLayoutCreator
{
	@Override
	public LayoutManager createLayoutManager( Container container, FormLayoutManager layoutManager ) {
		NullLayout layout = new NullLayout();
		layout.setAutoSize( layoutManager.getPropertyBoolean( "autoSize", true ) );
		return layout;
	}

	@Override
	public Object createLayoutConstraints( FormLayoutConstraints formConstraints ) {
		// Components without form constraints get the same values as if every property were
		// absent.
		if( formConstraints == null )
			return new NullConstraints();
		return new NullConstraints(
			formConstraints.getPropertyInt( "x", 0 ),
			formConstraints.getPropertyInt( "y", 0 ),
			formConstraints.getPropertyInt( "width", -1 ),
			formConstraints.getPropertyInt( "height", -1 ) );
	}
}
