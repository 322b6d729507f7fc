package com.garvodor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** 
 * WindowAdapter that calls the specified runnable
 * when the window is closing.
 */
class WindowCloseAdapter 
	extends WindowAdapter
{
	WindowCloseAdapter( DialogWrapper dialog, Runnable closeAction ) {
		owner = dialog;
		this.closeAction = closeAction;
	}

	@Override
	public void windowClosing( WindowEvent e ) {
		// Runs when the window is closing, before it closes. closeAction must not be null.
		closeAction.run();
	}
		
	final Runnable closeAction;
	final DialogWrapper owner;
}
