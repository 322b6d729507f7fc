/*
 * Wraps one listener notification as a JFace SafeRunnable, so whoever executes it routes any
 * exception thrown by the listener to SafeRunnable's exception handling.
 */
package com.garvodor;

import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Safely notifies a selection changed listener of a selection changed event.
 */
class SelectionChangedRunnable extends SafeRunnable
{
	final ISelectionChangedListener listener;
	final SelectionChangedEvent event;
	final SelectionProvider owner;

	SelectionChangedRunnable(SelectionProvider owner,
			ISelectionChangedListener listener,
			SelectionChangedEvent event)
	{
		this.owner = owner;
		this.listener = listener;
		this.event = event;
	}

	/**
	 * Nothing is caught here; exception handling is left to the code that runs this object.
	 */
	public void run() {
		listener.selectionChanged(event);
	}
}
