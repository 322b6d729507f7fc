/*
 * Bridges native application events to the listeners held statically in MacSupport. About,
 * preferences and open-file events are marked handled and forwarded as ActionEvents, posted to the
 * AWT event queue through ActionDispatchTask; for open-file, the file name is the command. Quit is
 * marked handled only when a quit handler exists and approves.
 */
package com.garvodor;

import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class MacApplicationAdapter extends ApplicationAdapter {
	@Override
	public void handleAbout(ApplicationEvent event) {
		ActionListener listener = MacSupport.getAboutListener();
		if (listener != null) {
			// With no listener set, the event stays unhandled.
			event.setHandled(true);
			dispatch(listener, createEvent(null));
		}
	}

	@Override
	public void handlePreferences(ApplicationEvent event) {
		ActionListener listener = MacSupport.getPreferencesListener();
		if (listener != null) {
			event.setHandled(true);
			dispatch(listener, createEvent(null));
		}
	}

	@Override
	public void handleQuit(ApplicationEvent event) {
		CanQuitHandler quitHandler = MacSupport.getQuitHandler();
		// canQuit runs synchronously on the callback thread, unlike the listeners, which are
		// queued.
		if (quitHandler != null && quitHandler.canQuit())
			event.setHandled(true);
	}

	@Override
	public void handleOpenFile(ApplicationEvent event) {
		ActionListener listener = MacSupport.getOpenFileListener();
		if (listener != null) {
			event.setHandled(true);
			dispatch(listener, createEvent(event.getFilename()));
		}
	}

	private void dispatch(ActionListener listener, ActionEvent event) {
		// invokeLater returns before the listener runs, so the native callback does not wait for
		// it.
		EventQueue.invokeLater(new ActionDispatchTask(this, listener, event));
	}

	private ActionEvent createEvent(String command) {
		// java.util.EventObject throws IllegalArgumentException for a null source, so
		// MacSupport.setAppTarget must have set a target before these events arrive.
		return new ActionEvent(MacSupport.getAppTarget(), ActionEvent.ACTION_PERFORMED, command);
	}
}
