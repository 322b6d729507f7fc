package com.garvodor;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A simple weak {@link javax.swing.event.ChangeListener} wrapper.
 */
public class WeakChangeListener
	implements ChangeListener
{
	private final WeakReference<ChangeListener> listenerRef;

	public WeakChangeListener(ChangeListener listener) {
		// Only a weak reference is held, so the caller must keep the listener reachable or events
		// stop arriving.
		this.listenerRef = new WeakReference<>(listener);
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		ChangeListener listener = listenerRef.get();
		if (listener != null)
			listener.stateChanged(e);
		else {
			// if listener has been garbage collected, then try to remove the wrapper from the event source 
			Object source = e.getSource();
			if (source != null) {
				try {
					Class<?> cls = source.getClass();
					// Only a public removeChangeListener(ChangeListener) is found. On any failure
					// the wrapper silently stays registered.
					Method removeChangeListener = cls.getMethod("removeChangeListener", ChangeListener.class);
					removeChangeListener.invoke(source, this);
				} catch (Exception ex) {
					// ignore
				}
			}
		}
	}

	/**
	 * Two wrappers are equal only when they are the same instance. Otherwise the wrapped listener
	 * is compared, and a collected one equals nothing.
	 */
	@Override
	public boolean equals(Object o) {
		// compare WeakChangeListener with WeakChangeListener
		if (o instanceof WeakChangeListener)
			return super.equals(o);

		// compare wrapped listener with provided object
		ChangeListener listener = listenerRef.get();
		return (listener != null) ? listener.equals(o) : false;
	}
}
