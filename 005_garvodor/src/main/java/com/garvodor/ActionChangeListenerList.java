package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * A list that holds {@link java.awt.event.ActionListener} and {@link javax.swing.event.ChangeListener}
 * and allows firing of event objects.
 * <p>
 * The event objects are only created if needed by one of the listeners.
 *
 */
public class ActionChangeListenerList
    extends EventListenerList
{
/**
 * Reported as the source of every fired event.
 */
private final Object source;

    public ActionChangeListenerList( Object source ) {
        super();

        this.source = source;
    }

    public void addActionListener( ActionListener l ) {
        add( ActionListener.class, l );
    }

    public void removeActionListener( ActionListener l ) {
        remove( ActionListener.class, l );
    }

    public void addChangeListener( ChangeListener l ) {
        add( ChangeListener.class, l );
    }

    public void removeChangeListener( ChangeListener l ) {
        remove( ChangeListener.class, l );
    }

    public void fireActionPerformed() {
        fireActionEvent( this, source );
    }

    public void fireStateChanged() {
        fireChangeEvent( this, source );
    }

    /**
     * Static so any EventListenerList can be fired, not only this one. The array holds pairs of
     * listener class and listener, which is why the index steps by 2.
     */
    public static void fireActionEvent( EventListenerList listenerList, Object source ) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event
        ActionEvent e = null;
        for( int i = listeners.length - 2; i >= 0; i -= 2 ) {
            if( listeners[i] == ActionListener.class ) {
                // One event object is shared by all listeners and is created only if at least one
                // ActionListener is present.
                if( e == null ) {
                    // The action command is null.
                    e = new ActionEvent( source, ActionEvent.ACTION_PERFORMED, null );
                }
                ( (ActionListener) listeners[i + 1] ).actionPerformed( e );
            }
        }
    }

    /**
     * Same scheme as fireActionEvent: class/listener pairs, and one lazily created event shared by
     * all ChangeListeners.
     */
    public static void fireChangeEvent( EventListenerList listenerList, Object source ) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event
        ChangeEvent e = null;
        for( int i = listeners.length - 2; i >= 0; i -= 2 ) {
            if( listeners[i] == ChangeListener.class ) {
                if( e == null ) {
                    e = new ChangeEvent( source );
                }
                ( (ChangeListener) listeners[i + 1] ).stateChanged( e );
            }
        }
    }
}
