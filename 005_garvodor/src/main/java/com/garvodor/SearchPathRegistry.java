/*
 * Keeps the bean info and editor search paths as static state backed by the designer preferences
 * node and notifies property change listeners when either list changes. Class initialization loads
 * both lists and registers a SearchPathChangeListener, which reloads them on later settings
 * changes. The setters store new paths and write them to preferences; flush persists the node.
 */
package com.garvodor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Arrays;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Manages search paths of beaninfos and editors.
 */
public class SearchPathRegistry implements SearchPathProvider {
	//---- constants ------------------------------------------

	public static final String BEAN_INFO_SEARCH_PATH_KEY = "beanInfoSearchPath";
	public static final String EDITOR_SEARCH_PATH_KEY = "editorSearchPath";

	//---- static fields ------------------------------------------

	private static PropertyChangeSupport changeSupport = new PropertyChangeSupport( new Object() );
	static {
		// load search paths and register preferences change listener
		reload( false );
		// Done once during class initialization; the reload(false) before it fires no events.
		SettingsRegistry.getInstance().addChangeListener( new SearchPathChangeListener() );
	}

	//---- static methods -------------------------------------------

	static void reload( boolean fireChangeEvent ) {
		String[] oldBeanInfoSearchPaths = beanInfoSearchPaths;
		String[] oldEditorSearchPaths = editorSearchPaths;
		// The node is fetched again on each reload, and flush and the setters use the latest one.
		preferences = ApplicationAccess.getInstance().getPreferences().node( "designer" );
		beanInfoSearchPaths = PreferencesUtils.getStringList( preferences, "beaninfosearchpath" );
		editorSearchPaths = PreferencesUtils.getStringList( preferences, "editorsearchpath" );

		if( fireChangeEvent ) {
			// Arrays.equals compares contents and treats two nulls as equal, so an event fires
			// only when a list really differs.
			if( !Arrays.equals( oldBeanInfoSearchPaths, beanInfoSearchPaths ) )
				changeSupport.firePropertyChange( BEAN_INFO_SEARCH_PATH_KEY, oldBeanInfoSearchPaths, beanInfoSearchPaths );
			if( !Arrays.equals( oldEditorSearchPaths, editorSearchPaths ) )
				changeSupport.firePropertyChange( EDITOR_SEARCH_PATH_KEY, oldEditorSearchPaths, editorSearchPaths );
		}
	}

	public static void flush() {
		try {
			// A BackingStoreException is ignored and not reported to callers.
			preferences.flush();
		} catch( BackingStoreException ex ) {
			// ignore
		}
	}

	public static void addListener( PropertyChangeListener l ) {
		changeSupport.addPropertyChangeListener( l );
	}

	public static void removeListener( PropertyChangeListener l ) {
		changeSupport.removePropertyChangeListener( l );
	}

	/**
	 * Adds a change listener at the beginning of other listeners.
	 * Please note that this method is potentially slow and should only be used if necessary.
	 */
	public static void addListenerFirst( PropertyChangeListener l ) {
		// Removing all listeners and adding them back after l puts l first in the registration
		// order, at the cost of two passes over every listener.
		PropertyChangeListener[] listeners = changeSupport.getPropertyChangeListeners();
		for( PropertyChangeListener prev : listeners )
			changeSupport.removePropertyChangeListener( prev );
		changeSupport.addPropertyChangeListener( l );
		for( PropertyChangeListener prev : listeners )
			changeSupport.addPropertyChangeListener( prev );
	}

	//---- search path accessors -------------------------------

	public static String[] getBeanInfoSearchPath() {
		// The stored array itself is returned, so writes to its elements change the registry
		// without firing events.
		return beanInfoSearchPaths;
	}

	public static void setBeanInfoSearchPath( String[] searchPaths ) {
		String[] oldSearchPaths = beanInfoSearchPaths;
		beanInfoSearchPaths = searchPaths;
		// The given array is kept as passed and written to preferences before any listener is
		// notified.
		PreferencesUtils.putStringList( preferences, "beaninfosearchpath", searchPaths );

		if( !Arrays.equals( oldSearchPaths, beanInfoSearchPaths ) )
			changeSupport.firePropertyChange( BEAN_INFO_SEARCH_PATH_KEY, oldSearchPaths, beanInfoSearchPaths );
	}

	public static String[] getEditorSearchPath() {
		return editorSearchPaths;
	}

	public static void setEditorSearchPath( String[] searchPaths ) {
		String[] oldSearchPaths = editorSearchPaths;
		editorSearchPaths = searchPaths;
		PreferencesUtils.putStringList( preferences, "editorsearchpath", searchPaths );

		if( !Arrays.equals( oldSearchPaths, editorSearchPaths ) )
			changeSupport.firePropertyChange( EDITOR_SEARCH_PATH_KEY, oldSearchPaths, editorSearchPaths );
	}

	//---- static fields --------------------------------------------

	private static Preferences preferences;
	/**
	 * These fields have no initializers; one added here would run after the static block above and
	 * overwrite what reload set.
	 */
	private static String[] beanInfoSearchPaths;
	private static String[] editorSearchPaths;
}
