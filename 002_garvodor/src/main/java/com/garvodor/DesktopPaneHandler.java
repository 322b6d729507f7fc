/*
 * Handles JDesktopPane containers. When a selected component unwraps to a JInternalFrame, the
 * pane's desktop manager activates that frame; any other selection is ignored.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * Handler for a {@link javax.swing.JDesktopPane}.
 */
public class DesktopPaneHandler
	extends LayeredPaneSupport
{
	@Override
	public String getComponentTypeName() {
		return "JDesktopPane";
	}

	@Override
	public void onComponentSelected( ComponentWrapper2 component2 ) {
		Component component = ComponentAdapters.unwrapComponent( component2 );
		JDesktopPane desktopPane = (JDesktopPane) getContainer();

		if( component instanceof JInternalFrame )
			desktopPane.getDesktopManager().activateFrame( (JInternalFrame) component );
	}

}
