package com.garvodor;

import java.lang.ref.WeakReference;

/**
 * A listener that holds its delegate listener by a weak reference
 */
public class WeakListener extends WeakReference<ValueListener> implements ValueListener {

	public WeakListener(ValueListener referent) {
		super(referent);
	}

	@Override
	public void valueChanged2(ValueEvent event) {
		// The referent is read once, so it cannot be cleared between the null check and the call.
		ValueListener listener = get();
		if (listener != null)
			listener.valueChanged2(event);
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
