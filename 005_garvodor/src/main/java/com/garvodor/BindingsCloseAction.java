/*
 * Closes the bindings tool window by unregistering it and records it as hidden in the stored
 * preferences.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class BindingsCloseAction
	extends BaseAction
{
	final JFormBindingsView view;

	BindingsCloseAction( JFormBindingsView view ) {
		super( "Close", IconLoader.loadIcon( "com/formdev/toolkit/resources/tab_close_hover.png" ) );
		this.view = view;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Unregistering also clears the view's panel and close action. The stored false then means
		// restoreVisibility, which defaults to false, does not create the window on the next
		// project open.
		view.unregister();

		// store visibility
		PreferencesUtils.putBooleanOrRemove( ApplicationAccess.getInstance().getStoredPreferences(), "bindingsview.visible", false, false );
	}
}
