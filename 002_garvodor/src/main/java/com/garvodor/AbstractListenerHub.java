/*
 * Keeps two kinds of FormChangeListener registrations: a general list told about every file event,
 * and lists keyed by a name starting with '.', told only about files whose name ends in that dot
 * suffix. Each fire method hands the event to a dispatch method on the AWT event dispatch thread,
 * running it at once when already on that thread and queuing it with EventQueue.invokeLater
 * otherwise. Dispatch notifies the general listeners first, then the keyed list for the file's
 * last-dot suffix. The keys array is a snapshot of the keyed map, rebuilt whenever a keyed list is
 * created or dropped, and matchesKey reads it. Subclasses get the
 * onListenersAdded/onListenersRemoved hooks and the hasListeners/matchesKey queries; several
 * interface methods just return fixed values.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.io.File;
import java.util.HashMap;

import javax.swing.event.EventListenerList;

public abstract class AbstractListenerHub
	implements DesignerContext2
{
	/**
	 * Listeners told about every file event, whatever the file's name.
	 */
	private final EventListenerList listeners = new EventListenerList();
	/**
	 * Created on the first addNamedListener; maps a dot suffix to its listeners, and a suffix
	 * whose last listener is removed is dropped from the map.
	 */
	private HashMap<String, EventListenerList> keyedListeners;
	/**
	 * Copy of the keyedListeners keys made by updateKeys; null until the first named listener is
	 * added.
	 */
	private String[] keys;


	@Override
	public DataSource getPreferences2() {
		return null;
	}

	@Override
	public FileEntry getCurrentForm() {
		// directory in user home
		String userHome = System.getProperty( "user.home" );
		// Every call makes this directory under the user home if needed and wraps it in a new
		// FileFormResource.
		File directory = new File( userHome, ".jformdesigner" );
		directory.mkdirs();

		return new FileFormResource( directory );
	}

	@Override
	public String getStringResource( int id ) {
		return null;
	}

	@Override
	public void addListener( FormChangeListener l ) {
		listeners.add( FormChangeListener.class, l );
		onListenersAdded();
	}

	@Override
	public void removeListener( FormChangeListener l ) {
		listeners.remove( FormChangeListener.class, l );
		onListenersRemoved();
	}

	@Override
	public void addNamedListener( String name, FormChangeListener l ) {
		// Dispatch looks names up by the suffix from the last dot, dot included ("Main.form" gives
		// ".form"), so a key registered without a leading dot is never found there.
		assert name.charAt( 0 ) == '.';

		if( keyedListeners == null )
			keyedListeners = new HashMap<>();

		EventListenerList nameListeners = keyedListeners.get( name );
		// The first listener for a name creates its list and refreshes keys so matchesKey sees the
		// new suffix.
		if( nameListeners == null ) {
			nameListeners = new EventListenerList();
			keyedListeners.put( name, nameListeners );
			updateKeys();
		}

		nameListeners.add( FormChangeListener.class, l );
		onListenersAdded();
	}

	@Override
	public void removeNamedListener( String name, FormChangeListener l ) {
		assert name.charAt( 0 ) == '.';

		// Nothing is registered under this name, so return without calling onListenersRemoved.
		if( keyedListeners == null )
			return;

		EventListenerList nameListeners = keyedListeners.get( name );
		if( nameListeners == null )
			return;

		nameListeners.remove( FormChangeListener.class, l );

		// An emptied list is dropped so that hasListeners and matchesKey stop counting this
		// suffix.
		if( nameListeners.getListenerCount() == 0 ) {
			keyedListeners.remove( name );
			updateKeys();
		}

		onListenersRemoved();
	}

	/**
	 * Hook run after every add, general or named; does nothing unless overridden.
	 */
	protected void onListenersAdded() {
		// called after a listener was added
	}

	protected void onListenersRemoved() {
		// called after a listener was removed
	}

	@Override
	public void addFormListener( FileEntry f, Object cookie ) {}

	@Override
	public void removeFormListener( FileEntry f, Object cookie ) {}

	@Override
	public void notifyChanged() {}

	@Override
	public void invokeLater( Runnable r ) {
		// Runs r at once on the calling thread.
		r.run();
	}

	@Override
	public void invokeAndWait( Runnable r ) {
		EventQueue.invokeLater( r );
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}

	@Override
	public void setStatusMessage( String message ) {}

	private void updateKeys() {
		// A fixed array lets matchesKey loop without touching the map.
		keys = keyedListeners.keySet().toArray( new String[keyedListeners.size()] );
	}

	protected boolean hasListeners() {
		// A non-empty keyed map always holds at least one listener, because removeNamedListener
		// drops lists that become empty.
		return listeners.getListenerCount( FormChangeListener.class ) > 0 ||
			keyedListeners != null && !keyedListeners.isEmpty();
	}

	/**
	 * True if the name ends with any key, or if any general listener exists, since those take
	 * every file. With keys {".form"} and no general listeners, "a.form" gives true and "a.txt"
	 * gives false.
	 */
	protected boolean matchesKey( String fileName ) {
		if( keys != null ) {
			for( String key : keys ) {
				if( fileName.endsWith( key ) )
					return true;
			}
		}

		return listeners.getListenerCount( FormChangeListener.class ) > 0;
	}

	protected void fireAdded( FileEntry f ) {
		// On the dispatch thread listeners run before this returns; from any other thread the
		// event is queued, and queued events run in the order they were fired.
		if( EventQueue.isDispatchThread() ) {
			dispatchAdded( f );
		} else {
			EventQueue.invokeLater( () -> dispatchAdded( f ) );
		}
	}

	protected void fireRemoved( FileEntry f ) {
		if( EventQueue.isDispatchThread() ) {
			dispatchRemoved( f );
		} else {
			EventQueue.invokeLater( () -> dispatchRemoved( f ) );
		}
	}

	protected void fireChanged( FileEntry f ) {
		if( EventQueue.isDispatchThread() ) {
			dispatchChanged( f );
		} else {
			EventQueue.invokeLater( () -> dispatchChanged( f ) );
		}
	}

	protected void fireMoved( FileEntry f ) {
		if( EventQueue.isDispatchThread() ) {
			dispatchMoved( f );
		} else {
			EventQueue.invokeLater( () -> dispatchMoved( f ) );
		}
	}

	protected void fireSelected( FileEntry f ) {
		if( EventQueue.isDispatchThread() ) {
			dispatchSelected( f );
		} else {
			EventQueue.invokeLater( () -> dispatchSelected( f ) );
		}
	}

	protected void fireClosed( FileEntry f ) {
		if( EventQueue.isDispatchThread() ) {
			dispatchClosed( f );
		} else {
			EventQueue.invokeLater( () -> dispatchClosed( f ) );
		}
	}

	private void dispatchAdded( FileEntry f ) {
		// A listener registered both generally and under the file's suffix is called twice.
		notifyAdded( listeners.getListenerList(), f );

		if( keyedListeners != null ) {
			// A name with no dot gives null here, so only the general listeners hear the event.
			EventListenerList nameListeners = findKeyedListeners( f.getName() );
			if( nameListeners != null )
				notifyAdded( nameListeners.getListenerList(), f );
		}
	}

	private void dispatchRemoved( FileEntry f ) {
		notifyRemoved( listeners.getListenerList(), f );

		if( keyedListeners != null ) {
			EventListenerList nameListeners = findKeyedListeners( f.getName() );
			if( nameListeners != null )
				notifyRemoved( nameListeners.getListenerList(), f );
		}
	}

	private void dispatchChanged( FileEntry f ) {
		notifyChanged( listeners.getListenerList(), f );

		if( keyedListeners != null ) {
			EventListenerList nameListeners = findKeyedListeners( f.getName() );
			if( nameListeners != null )
				notifyChanged( nameListeners.getListenerList(), f );
		}
	}

	private void dispatchMoved( FileEntry f ) {
		notifyMoved( listeners.getListenerList(), f );

		if( keyedListeners != null ) {
			EventListenerList nameListeners = findKeyedListeners( f.getName() );
			if( nameListeners != null )
				notifyMoved( nameListeners.getListenerList(), f );
		}
	}

	private void dispatchSelected( FileEntry f ) {
		notifySelected( listeners.getListenerList(), f );

		if( keyedListeners != null ) {
			EventListenerList nameListeners = findKeyedListeners( f.getName() );
			if( nameListeners != null )
				notifySelected( nameListeners.getListenerList(), f );
		}
	}

	private void dispatchClosed( FileEntry f ) {
		notifyClosed( listeners.getListenerList(), f );

		if( keyedListeners != null ) {
			EventListenerList nameListeners = findKeyedListeners( f.getName() );
			if( nameListeners != null )
				notifyClosed( nameListeners.getListenerList(), f );
		}
	}

	private void notifyAdded( Object[] listenerList, FileEntry f ) {
		// Process the listeners last to first, notifying those
		// that are interested in this event
		for( int i = listenerList.length - 2; i >= 0; i -= 2 ) {
			if( listenerList[i] == FormChangeListener.class )
				((FormChangeListener) listenerList[i+1]).componentAdded( f );
		}
	}

	private void notifyRemoved( Object[] listenerList, FileEntry f ) {
		// Process the listeners last to first, notifying those
		// that are interested in this event
		for( int i = listenerList.length - 2; i >= 0; i -= 2 ) {
			if( listenerList[i] == FormChangeListener.class )
				((FormChangeListener) listenerList[i+1]).componentRemoved( f );
		}
	}

	private void notifyChanged( Object[] listenerList, FileEntry f ) {
		// Process the listeners last to first, notifying those
		// that are interested in this event
		for( int i = listenerList.length - 2; i >= 0; i -= 2 ) {
			if( listenerList[i] == FormChangeListener.class )
				((FormChangeListener) listenerList[i+1]).componentMoved( f );
		}
	}

	private void notifyMoved( Object[] listenerList, FileEntry f ) {
		// Process the listeners last to first, notifying those
		// that are interested in this event
		for( int i = listenerList.length - 2; i >= 0; i -= 2 ) {
			if( listenerList[i] == FormChangeListener.class )
				((FormChangeListener) listenerList[i+1]).componentResized( f );
		}
	}

	private void notifySelected( Object[] listenerList, FileEntry f ) {
		// Process the listeners last to first, notifying those
		// that are interested in this event
		for( int i = listenerList.length - 2; i >= 0; i -= 2 ) {
			if( listenerList[i] == FormChangeListener.class )
				((FormChangeListener) listenerList[i+1]).componentChanged( f );
		}
	}

	private void notifyClosed( Object[] listenerList, FileEntry f ) {
		// Process the listeners last to first, notifying those
		// that are interested in this event
		for( int i = listenerList.length - 2; i >= 0; i -= 2 ) {
			if( listenerList[i] == FormChangeListener.class )
				((FormChangeListener) listenerList[i+1]).componentSelected( f );
		}
	}

	private EventListenerList findKeyedListeners( String fileName ) {
		// lastIndexOf takes only the final suffix: "a.b.form" is looked up as ".form".
		int dotIndex = fileName.lastIndexOf( '.' );
		if( dotIndex < 0 )
			return null;

		String key = fileName.substring( dotIndex );
		return keyedListeners.get( key );
	}
}
