/*
 * Hides and disposes the given window when the user asks to close it; the stored owner is never
 * read by windowClosing.
 */
package com.garvodor;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Dispose dialog when closed.
 */
class DisposeOnCloseListener
	extends WindowAdapter
{
	final Window window;
	final OwnerContainer owner;

	DisposeOnCloseListener( OwnerContainer owner, Window window ) {
		this.owner = owner;
		this.window = window;
	}

	@Override
	public void windowClosing( WindowEvent e ) {
		window.setVisible( false );
		window.dispose();
	}
}
