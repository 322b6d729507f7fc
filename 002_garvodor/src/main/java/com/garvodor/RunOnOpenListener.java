package com.garvodor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * WindowAdapter that calls the specified runnable
 * when the window has been opened.
 */
class RunOnOpenListener
	extends WindowAdapter
{
	RunOnOpenListener( DialogWrapper dialog, Runnable openAction ) {
		owner = dialog;
		this.openAction = openAction;
	}

	@Override
	public void windowOpened( WindowEvent e ) {
		openAction.run();
	}

	final Runnable openAction;
	final DialogWrapper owner;
}
