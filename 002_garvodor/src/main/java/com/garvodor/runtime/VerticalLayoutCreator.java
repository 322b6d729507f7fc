/*
 * Creates a SwingX VerticalLayout whose only setting is the gap between components, read from the
 * form layout.
 */
package com.garvodor.runtime;

import com.garvodor.model.FormLayoutManager;

import java.awt.Container;
import java.awt.LayoutManager;

import org.jdesktop.swingx.VerticalLayout;

/**
 * Layout creator for VerticalLayout from SwingX.
 */
class VerticalLayoutCreator
	extends AbstractLayoutCreator
{
	@Override
	public LayoutManager createLayoutManager( Container container, FormLayoutManager layoutManager ) {
		// A missing gap property gives 0, so components stack with no space between them.
		int gap = layoutManager.getPropertyInt( "gap", 0 );
		return new VerticalLayout( gap );
	}
}
