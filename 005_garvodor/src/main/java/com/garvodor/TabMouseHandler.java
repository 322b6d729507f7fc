package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Shows the [x] button of a closable {@link FlatTabbedPane} on the tab under the mouse.
 */
class TabMouseHandler
	extends MouseAdapter
	implements ChangeListener
{
	private final FlatTabbedPane tabbedPane;

	TabMouseHandler( FlatTabbedPane tabbedPane ) {
		this.tabbedPane = tabbedPane;
	}

	@Override
	public void mouseMoved( MouseEvent e ) {
		tabbedPane.updateHoverTab( e.getX(), e.getY() );
	}

	@Override
	public void mouseExited( MouseEvent e ) {
		// moving onto the [x] button keeps the hover (the button clears it when left)
		if( tabbedPane.hoverTab >= 0 && tabbedPane.closeBounds.contains( e.getPoint() ) )
			return;
		tabbedPane.clearHover();
	}

	@Override
	public void stateChanged( ChangeEvent e ) {
		// the tab bounds may have changed
		tabbedPane.clearHover();
	}
}
