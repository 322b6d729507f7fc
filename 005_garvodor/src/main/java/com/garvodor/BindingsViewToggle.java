/*
 * Runnable that shows or hides the bindings tool window; JFormBindingsView posts it to the AWT
 * event queue.
 */
package com.garvodor;

class BindingsViewToggle
	implements Runnable
{
	final boolean show;
	final JFormBindingsView view;

	BindingsViewToggle( JFormBindingsView view, boolean show ) {
		this.view = view;
		this.show = show;
	}

	@Override
	public void run() {
		// The window may be unregistered between scheduling and running, so a null window is
		// skipped.
		if( view.toolWindow == null )
			return;

		if( show )
			view.toolWindow.show( null );
		else
			view.toolWindow.hide( null );
	}
}
