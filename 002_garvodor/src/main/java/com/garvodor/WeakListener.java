package com.garvodor;

import java.lang.ref.WeakReference;

/**
 * A listener that holds its delegate listener by a weak reference
 */
public class WeakListener extends WeakReference<FormEventListener> implements FormEventListener {

	public WeakListener(FormEventListener referent) {
		super(referent);
	}

	@Override
	public void eventFired(KeyedEvent event) {
		// The referent is read once, so it cannot be cleared between the null check and the call.
		FormEventListener listener = get();
		if (listener != null)
			listener.eventFired(event);
		else
			PreferenceStore.removeListener(event.getSource(), listener); //clean up
	}

	/**
	 * Equals the wrapped listener itself, so a lookup by the original listener finds this wrapper.
	 * Two WeakListeners are equal only when they are the same object.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof WeakListener)
			return this == obj;

		//check if wrapped listener
		return get() == obj;
	}
}
