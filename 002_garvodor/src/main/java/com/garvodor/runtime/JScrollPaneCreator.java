/*
 * Makes the child of a scroll pane the scroll pane's viewport view, and the child of a viewport
 * that viewport's view, instead of adding it with constraints. createLayoutManager returns null
 * rather than a layout manager.
 */
package com.garvodor.runtime;

import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * Layout creator for JScrollPane and JViewport: the child becomes the view.
 */
class JScrollPaneCreator
	extends AbstractLayoutCreator
{
	@Override
	public LayoutManager createLayoutManager( Container container, FormLayoutManager layoutManager ) {
		return null;
	}

	@Override
	public void addComponentToContainer( Container container, Component comp, Object constraints, int index, FormLayoutConstraints formConstraints ) {
		// Any other container gets a plain indexed add. The constraints are ignored in every
		// branch.
		if( container instanceof JScrollPane )
			((JScrollPane)container).setViewportView( comp );
		else if( container instanceof JViewport )
			((JViewport)container).setView( comp );
		else
			container.add( comp, index );
	}
}
