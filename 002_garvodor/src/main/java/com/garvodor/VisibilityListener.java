package com.garvodor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Keeps the embedded Swing root pane visible exactly while its host composite is: the host and
 * each of its ancestors report show, hide, move and resize events here.
 */
class VisibilityListener
	implements Listener
{
	final SwingHostComposite host;

	VisibilityListener( SwingHostComposite host ) {
		this.host = host;
	}

	@Override
	public void handleEvent( Event e ) {
		if( host.isDisposed() )
			return;

		// a control is still visible while its Hide event is sent
		boolean visible = (e.type != SWT.Hide) && host.isVisible();
		SwingHostComposite.runOnDisplay( () -> {
			if( host.rootApplet == null || host.rootApplet.isVisible() == visible )
				return;
			host.rootApplet.setVisible( visible );
			if( visible )
				host.rootApplet.validate();
		} );
	}
}
