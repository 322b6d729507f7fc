/*
 * On every resize of an ActionToolbarPanel, shows the overflow toolbar only when the toolbar holds
 * one component per action and the last component extends past the toolbar's visible width.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ToolbarResizeListener
	extends ComponentAdapter
{
	final ActionToolbarPanel panel;

	ToolbarResizeListener( ActionToolbarPanel panel )
	{
		this.panel = panel;
	}

	@Override
	public void componentResized( ComponentEvent e )
	{
		int count = panel.toolbar.getComponentCount();
		// An empty toolbar leaves the overflow toolbar's visibility as it was.
		if( count == 0 )
			return;

		Component last = panel.toolbar.getComponent( count - 1 );

		panel.moreToolbar.setVisible(
            count == panel.actions.length &&
            !panel.isFitting( panel.toolbar.getVisibleRect(), last ) );
	}
}
