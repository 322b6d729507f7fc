/*
 * Holds one value and notifies registered change listeners on every set, even when the new value
 * equals the old.
 */
package com.garvodor;

import javax.swing.event.ChangeListener;

public class ObservableValue
{
	private static ObservableValue instance;

	private Object value;
	private final ChangeNotifier listeners;

	/**
	 * Created lazily on the first call, without synchronization; the public constructor still
	 * allows separate instances.
	 */
	public static ObservableValue getInstance() {
		if( instance == null )
			instance = new ObservableValue();
		
		return instance;
	}

	public ObservableValue() {
		listeners = new ChangeNotifier( this );
	}

	public Object getValue() {
		return value;
	}

	public void setValue( Object value ) {
		this.value = value;
		listeners.fireStateChanged();
	}

	public void addChangeListener( ChangeListener l ) {
		listeners.addChangeListener( l );
	}

	public void removeChangeListener( ChangeListener l ) {
		listeners.removeChangeListener( l );
	}
}
