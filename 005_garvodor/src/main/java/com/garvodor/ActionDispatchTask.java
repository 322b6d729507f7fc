package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Task for dispatching an event to the action listener in the event queue. */
class ActionDispatchTask implements Runnable {
	final ActionListener listener;
final ActionEvent event;
final MacApplicationAdapter owner;

	ActionDispatchTask(MacApplicationAdapter owner, ActionListener listener, ActionEvent event) {
		this.owner = owner;
		this.listener = listener;
		this.event = event;
	}

	@Override
	public void run() {
		// Runs on the AWT event thread, as queued by MacApplicationAdapter.dispatch.
		listener.actionPerformed(event);
	}
}
