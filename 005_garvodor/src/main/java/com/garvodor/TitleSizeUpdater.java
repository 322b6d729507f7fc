/*
 * Listener meant for a Frame or Dialog: on each resize it rewrites the window title as the first
 * title it saw, followed by the outer size and the size inside the insets.
 */
package com.garvodor;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Shows frame and dialog size in the title bar.
 */
class TitleSizeUpdater
	extends ComponentAdapter
{
	private String baseTitle;

	@Override
	public void componentResized( ComponentEvent e ) {
		Window w = (Window)e.getSource();

		if( w instanceof Frame ) {
			// The base title is captured only on the first resize, so later title changes by other
			// code get overwritten; one instance should serve one window, because the captured
			// title is kept per instance.
			if( baseTitle == null )
				baseTitle = StringUtils.defaultIfNull( ((Frame)w).getTitle(), "" );
			((Frame)w).setTitle( buildTitle( w ) );
		}
		else if( w instanceof Dialog ) {
			if( baseTitle == null )
				baseTitle = StringUtils.defaultIfNull( ((Dialog)w).getTitle(), "" );
			((Dialog)w).setTitle( buildTitle( w ) );
		}
	}

	private String buildTitle( Window w ) {
		Insets insets = w.getInsets();
		int frameWidth = w.getWidth();
		int frameHeight = w.getHeight();
		int contentWidth = frameWidth  - insets.left - insets.right;
		int contentHeight = frameHeight - insets.top  - insets.bottom;

		// Example: title Demo on a 400x300 window with a top inset of 30 and 8 on each other side
		// gives Demo 400x300 (384x262).
		return baseTitle + ' ' +
			frameWidth + 'x' + frameHeight + " (" +
			contentWidth + 'x' + contentHeight + ')';
	}
}
