/*
 * Keeps one shared value in a lazily created single instance and notifies registered change
 * listeners whenever it is set.
 */
package com.garvodor;

import javax.swing.event.ChangeListener;

public class SharedValueHolder
{
	private static SharedValueHolder instance;
	private Object value;
	private final ChangeNotifier changeSupport = new ChangeNotifier( this );

	public static SharedValueHolder getInstance() {
		if( instance == null )
			instance = new SharedValueHolder();
		return instance;
	}

	public Object getValue() {
		return value;
	}

	public void setValue( Object value ) {
		this.value = value;
		// Listeners are notified on every call, even when the same value is set again.
		changeSupport.fireStateChanged();
	}

	public void addChangeListener( ChangeListener l ) {
		changeSupport.addChangeListener( l );
	}

	public void removeChangeListener( ChangeListener l ) {
		changeSupport.removeChangeListener( l );
	}
}
