package com.garvodor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * On Windows, closing the embedded AWT frame (e.g. Alt+F4 while a Swing component has the focus)
 * closes the shell that holds the host composite instead.
 */
class FrameWindowListener
	extends WindowAdapter
{
	final SwingHostComposite host;

	FrameWindowListener( SwingHostComposite host ) {
		this.host = host;
	}

	@Override
	public void windowClosing( WindowEvent e ) {
		host.display.asyncExec( () -> {
			if( !host.isDisposed() )
				host.getShell().close();
		} );
	}
}
