package com.garvodor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * WindowAdapter that calls the specified runnable
 * when the window has been closed (disposed).
 */
class WindowClosedAdapter
	extends WindowAdapter
{
	WindowClosedAdapter( DialogWrapper dialog, Runnable closedAction ) {
		owner = dialog;
		this.closedAction = closedAction;
	}

	@Override
	public void windowClosed( WindowEvent e ) {
		closedAction.run();
	}

	final Runnable closedAction;
	final DialogWrapper owner;
}
