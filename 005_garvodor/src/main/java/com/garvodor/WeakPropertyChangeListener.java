/*
 * Wraps a listener in a weak reference so that registering the wrapper does not keep the listener
 * alive. Once the listener has been collected, the next event unregisters the wrapper from its
 * source if that source is an Action or a Component.
 */
package com.garvodor;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;

import javax.swing.Action;

public class WeakPropertyChangeListener
	implements PropertyChangeListener
{
	private final WeakReference<PropertyChangeListener> listenerRef;

	public WeakPropertyChangeListener( PropertyChangeListener listener ) {
		this.listenerRef = new WeakReference<PropertyChangeListener>( listener );
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		PropertyChangeListener listener = listenerRef.get();
		if( listener != null )
			listener.propertyChange( e );
		else {
			Object source = e.getSource();
			// Sources of any other type keep the wrapper registered, and it simply forwards
			// nothing.
			if( source instanceof Action )
				((Action)source).removePropertyChangeListener( this );
			else if( source instanceof Component )
				((Component)source).removePropertyChangeListener( this );
		}
	}

	@Override
	public boolean equals( Object obj ) {
		// two WeakPropertyChangeListeners are compared by identity (Object.equals()),
		// not by their enclosed listeners
		if( obj instanceof WeakPropertyChangeListener )
			return super.equals( obj );
		else {
			// Against any other object, the wrapper is equal to whatever its live listener is
			// equal to; after the listener is collected, it matches nothing else.
			PropertyChangeListener listener = listenerRef.get();
			return (listener != null) ? listener.equals( obj ) : false;
		}
	}
}
