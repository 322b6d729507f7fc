package com.garvodor;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

class FocusRestorer2
	implements WindowHandler
{
	@Override
	public void handleWindow( Window win ) {
		restoreFocus( win );
	}

	/**
	 * Nested twice so the check runs only after the work queued ahead of the first pass.
	 */
	private static void restoreFocus( final Window win ) {
		// delayed twice on the event queue
		SafeRunner2.runOnEventQueue( () -> {
			SafeRunner2.runOnEventQueue( () -> {
				// restore focus only if the window is not the active window
				if( KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow() != win ) {
					Component focusOwner = win.getMostRecentFocusOwner();
					if( focusOwner != null )
						focusOwner.requestFocus();
				}
			} );
		} );
	}

}
