package com.garvodor;

import java.util.ArrayList;
import java.util.prefs.Preferences;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * A list of recently used files or folders (paths), newest first, stored in
 * preferences under a key.
 */
class FileListModel<T>
{
	private static final int MAX_COUNT = 20;

	private final Preferences prefs;
	private final String key;
	private final ArrayList<T> items = new ArrayList<>();
	private final EventListenerList listeners = new EventListenerList();

	@SuppressWarnings( "unchecked" )
	FileListModel( Preferences prefs, String key ) {
		this.prefs = prefs;
		this.key = key;

		for( String item : PreferencesUtils.getStringList( prefs, key ) )
			items.add( (T) item );
	}

	Object[] getItems() {
		return items.toArray();
	}

	/**
	 * Puts the item at the top of the list (removing it from its old place)
	 * and stores the list.
	 */
	void add( T item ) {
		if( item == null || (!items.isEmpty() && items.get( 0 ).equals( item )) )
			return;

		items.remove( item );
		items.add( 0, item );
		while( items.size() > MAX_COUNT )
			items.remove( items.size() - 1 );

		String[] strings = new String[items.size()];
		for( int i = 0; i < strings.length; i++ )
			strings[i] = items.get( i ).toString();
		PreferencesUtils.putStringList( prefs, key, strings );

		ChangeEvent e = new ChangeEvent( this );
		for( ChangeListener l : listeners.getListeners( ChangeListener.class ) )
			l.stateChanged( e );
	}

	void addChangeListener( ChangeListener l ) {
		listeners.add( ChangeListener.class, l );
	}
}
