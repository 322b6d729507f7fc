package com.garvodor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Global options of the standalone designer: the class path and the native library
 * folders that the class loaders of all projects use (changing the class path fires
 * "staticClasspath"), and the design view's buffering and undo history size.
 */
public class Platform
{
	private static final String CLASSPATH_KEY = "staticClasspath";
	private static final String NATIVE_LIBRARY_PATH_KEY = "nativeLibraryPath";

	private static final PropertyChangeSupport changeSupport = new PropertyChangeSupport( Platform.class );
	private static String[] classpath;
	private static String[] nativeLibraryPath;

	public static Preferences getPreferences() {
		return AppContext.getPreferences();
	}

	public static void addPropertyChangeListener( PropertyChangeListener l ) {
		changeSupport.addPropertyChangeListener( l );
	}

	//---- class path -----------------------------------------------------

	public static String[] getClasspath() {
		if( classpath == null )
			classpath = PreferencesUtils.getStringList( getPreferences(), CLASSPATH_KEY );
		return classpath;
	}

	public static void setClasspath( String[] classpath ) {
		String[] oldClasspath = getClasspath();
		Platform.classpath = classpath;
		changeSupport.firePropertyChange( "staticClasspath", oldClasspath, classpath );
	}

	public static String[] getNativeLibraryPath() {
		if( nativeLibraryPath == null )
			nativeLibraryPath = PreferencesUtils.getStringList( getPreferences(), NATIVE_LIBRARY_PATH_KEY );
		return nativeLibraryPath;
	}

	public static void setNativeLibraryPath( String[] nativeLibraryPath ) {
		Platform.nativeLibraryPath = nativeLibraryPath;
	}

	/**
	 * Stores the class path and the native library folders.
	 */
	public static void save() {
		Preferences prefs = getPreferences();
		PreferencesUtils.putStringList( prefs, CLASSPATH_KEY, getClasspath() );
		PreferencesUtils.putStringList( prefs, NATIVE_LIBRARY_PATH_KEY, getNativeLibraryPath() );
		try {
			prefs.flush();
		} catch( BackingStoreException ex ) {
			ex.printStackTrace();
		}
	}

	//---- design view ----------------------------------------------------

	public static boolean isBufferEnabled() {
		return AppContext.isBufferingEnabled();
	}

	public static void setBufferEnabled( boolean enabled ) {
		AppContext.setBufferingEnabled( enabled );
	}

	public static int getUndoSize() {
		return AppContext.getUndoHistorySize();
	}

	public static void setUndoSize( int size ) {
		AppContext.setUndoHistorySize( size );
	}
}
