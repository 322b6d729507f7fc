package com.garvodor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * A list of {@link ChangeListener}s that are notified with a fixed event source.
 */
public class ChangeNotifier
	extends EventListenerList
{
	private final Object source;

	/**
	 * @param source the source of the change events; may be null if only
	 *               {@link #fireStateChanged(EventListenerList, Object)} is used
	 */
	public ChangeNotifier( Object source ) {
		this.source = source;
	}

	public void addChangeListener( ChangeListener l ) {
		add( ChangeListener.class, l );
	}

	public void removeChangeListener( ChangeListener l ) {
		remove( ChangeListener.class, l );
	}

	public void fireStateChanged() {
		fireStateChanged( this, source );
	}

	/**
	 * Notifies the change listeners of the list, the last added first.
	 */
	public static void fireStateChanged( EventListenerList listenerList, Object source ) {
		Object[] listeners = listenerList.getListenerList();
		ChangeEvent e = null;
		for( int i = listeners.length - 2; i >= 0; i -= 2 ) {
			if( listeners[i] == ChangeListener.class ) {
				if( e == null )
					e = new ChangeEvent( source );
				((ChangeListener) listeners[i + 1]).stateChanged( e );
			}
		}
	}
}
