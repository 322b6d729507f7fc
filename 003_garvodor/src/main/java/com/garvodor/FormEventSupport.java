/*
 * Holds the listener list for one model's form changes and delivers batches of changes to it. The
 * static methods find the FormEventDispatcher for a model and reach its FormEventSupport through
 * getEditHistory before adding or removing.
 */
package com.garvodor;

import com.garvodor.model.FormModel;

import javax.swing.event.EventListenerList;

public class FormEventSupport
{
	public static void addListener( FormModel formModel, FormEventListener listener ) {
		FormEventDispatcher formEventDispatcher = FormEventDispatcher.forModel( formModel );
		FormEventSupport formEventSupport = formEventDispatcher.getEditHistory();
		formEventSupport.listeners.add( FormEventListener.class, listener );
	}

	public static void removeListener( FormModel formModel, FormEventListener listener ) {
		FormEventDispatcher formEventDispatcher = FormEventDispatcher.forModel( formModel );
		FormEventSupport formEventSupport = formEventDispatcher.getEditHistory();
		formEventSupport.listeners.remove( FormEventListener.class, listener );
	}

	private final EventListenerList listeners;

	FormEventSupport() {
		listeners = new EventListenerList();
	}

	void fireChanges( FormChangeEvent[] changes ) {
		Object[] listeners = this.listeners.getListenerList();
		if( listeners.length == 0 )
			return;

		for( FormChangeEvent change : changes ) {
			// EventListenerList stores class and listener in pairs, hence the step of 2. Changes
			// go out one at a time, each to every listener, so two listeners and three changes
			// make six calls.
			for( int i = 0; i < listeners.length; i += 2 ) {
				if( listeners[i] == FormEventListener.class ) {
					((FormEventListener)listeners[i+1]).handleEvent( change );
				}
			}
		}
	}
}
