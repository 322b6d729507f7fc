/*
 * Shared action that finds the window an event came from and passes it, with false, to the handler
 * given at construction.
 */
package com.garvodor;

import java.awt.Window;
import java.awt.event.ActionEvent;

/**
 * A slightly specialized shared action.
 */
public class WindowAction
	extends SharedAction
{
	private final WindowActionHandler handler;

	public WindowAction( WindowActionHandler handler ) {
		this.handler = handler;

		StringTable.initAction( this, 1536 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		Window window = SharedAction.windowOf( e );

		handler.handle( window, false );
	}
}
