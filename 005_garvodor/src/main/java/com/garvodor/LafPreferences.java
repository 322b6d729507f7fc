/*
 * Keeps the look and feel settings in static state backed by a java.util.prefs node and mirrors
 * them into it. The class initializer loads the settings once and registers a handler, so later
 * settings changes reload them through loadPreferences(true). Each look and feel is stored as
 * three parallel string lists plus one numbered license code key per entry, and setLookAndFeels
 * writes the same layout that loadPreferences reads. Listeners added through addChangeListener
 * receive a LOOK_AND_FEELS event only when the list really differs.
 */
package com.garvodor;

import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.event.SwingPropertyChangeSupport;

/**
 * Look and Feel preferences.
 */
public class LafPreferences
	implements PreferencesProvider
{
	public static final String STATIC_CLASSPATH = "staticClasspath";

	static final String NATIVE_LIBRARY_PATH = "nativeLibraryPath";

	static final String LOOK_AND_FEELS = "lookandfeels";

	public static final boolean DEFAULT_ENABLED = true;

	private static SwingPropertyChangeSupport changeSupport;

	static {
		changeSupport = new SwingPropertyChangeSupport(new Object());
	}

	private static Preferences prefs;
	private static Preferences rootPrefs;
	private static boolean enabled;
	private static ComponentRef[] lookAndFeels;

	static {
		// Runs with notify false, so no event is fired during class initialization.
		loadPreferences(false);
		// the IntelliJ host sets ApplicationAccess; the standalone and Eclipse hosts the AppContext platform
		rootPrefs = (ApplicationAccess.getInstance() != null) ? ApplicationAccess.getInstance().getStoredPreferences() : AppContext.getInstance().getRootPrefs();
		assert "/jformdesigner".equals(rootPrefs.absolutePath());

		SettingsRegistry.getInstance().addChangeListener(new PreferencesChangeHandler());
	}

	static void loadPreferences(boolean notify) {
		// The previous array is kept so that a reload fires an event only when notify is set and
		// Arrays.equals finds the old and new arrays different.
		ComponentRef[] oldLookAndFeels = lookAndFeels;

		// read preferences
		prefs = (ApplicationAccess.getInstance() != null) ? ApplicationAccess.getInstance().getPreferences() : AppContext.getInstance().getPreferences();
		assert "/jformdesigner/prefs".equals(prefs.absolutePath());
		
		enabled = prefs.getBoolean("lookandfeel.enabled", DEFAULT_ENABLED);
		String[] jarPaths =  PreferencesUtils.getStringList(prefs, "lookandfeel.jarpath");
		String[] names = PreferencesUtils.getStringList(prefs, "lookandfeel.name");
		String[] classnames = PreferencesUtils.getStringList(prefs, "lookandfeel.classname");

		// convert
		lookAndFeels = new ComponentRef[ names.length ];
		// The loop length comes from the name list, so the jar path and class name lists must have
		// at least as many entries. The jar path goes into className and the class name into type;
		// license code keys are 1-based, so entry 0 reads lookandfeel.licensecode1.
		for( int i = 0; i < lookAndFeels.length; i++ ) {
			lookAndFeels[i] = new ComponentRef();
			lookAndFeels[i].className = jarPaths[i];
			lookAndFeels[i].name = names[i];
			lookAndFeels[i].type = classnames[i];
			lookAndFeels[i].title = prefs.get( "lookandfeel.licensecode" + (i+1), null );
		}

		// notify about change
		if( notify &&
			!Arrays.equals( oldLookAndFeels, lookAndFeels ) )
			changeSupport.firePropertyChange( LOOK_AND_FEELS, oldLookAndFeels, lookAndFeels );
	}

	public static void flushPreferences() {
		try {
			// A BackingStoreException is swallowed, so a failed flush is not reported to the
			// caller.
			prefs.flush();
		} catch(BackingStoreException ex) {
		}
	}

 	public static Preferences getPreferences() {
		return prefs;
	}

  	public static Preferences getRootPreferences() {
		return rootPrefs;
	}

	/**
	 * Adds a PropertyChangeListener.
	 * <p>
	 * If the property name is {@link #LOOK_AND_FEELS}, then the listener
	 * will be notified if the look and feels are changed.
	 */
	public static void addChangeListener( PropertyChangeListener listener ) {
		changeSupport.addPropertyChangeListener( listener );
	}

	public static void removeChangeListener( PropertyChangeListener listener ) {
		changeSupport.removePropertyChangeListener( listener );
	}



	/**
	 * Returns whether switching Look and Feels is enabled.
	 */
	public static boolean isEnabled() {
		return enabled;
	}

	/**
	 * Enable/disable switching Look and Feels.
	 */
	public static void setEnabled( boolean enabled ) {
		LafPreferences.enabled = enabled;
		PreferencesUtils.putBooleanOrRemove( prefs, "lookandfeel.enabled", enabled, DEFAULT_ENABLED );
	}


	/**
	 * Returns the look and feels.
	 */
	public static ComponentRef[] getLookAndFeels() {
		return lookAndFeels;
	}

	/**
	 * Sets the look and feels.
	 */
	public static void setLookAndFeels( ComponentRef[] lfs ) {
		ComponentRef[] oldLAFs = lookAndFeels;
		lookAndFeels = lfs;

		String[] jarPaths = new String[ lfs.length ];
		String[] names =  new String[ lfs.length ];
		String[] classnames =  new String[ lfs.length ];

		// Splits each entry back into the same three lists that loadPreferences reads, with
		// className as the jar path and type as the class name.
		for( int i = 0; i < lfs.length; i++ ) {
			jarPaths[i] = lfs[i].className;
			names[i] = lfs[i].name;
			classnames[i] = lfs[i].type;
		}

		PreferencesUtils.putStringList( prefs, "lookandfeel.jarpath", jarPaths );
		PreferencesUtils.putStringList( prefs, "lookandfeel.name", names );
		PreferencesUtils.putStringList( prefs, "lookandfeel.classname", classnames );
		
		// License codes come from title and use the same 1-based keys; if the list shrinks from 3
		// entries to 1, the next loop removes licensecode2 and licensecode3.
		for( int i = 0; i < lfs.length; i++ )
			PreferencesUtils.putStringOrRemove( prefs, "lookandfeel.licensecode" + (i+1),
					lfs[i].title, null );

		// remove license codes of look and feels that no longer exist
		for( int i = lfs.length; i < oldLAFs.length; i++ )
			prefs.remove( "lookandfeel.licensecode" + (i+1) );

		// The event carries the new array; if lfs has the same elements as before, no event is
		// sent.
		if( !Arrays.equals( oldLAFs, lfs ) )
			changeSupport.firePropertyChange( LOOK_AND_FEELS, oldLAFs, lookAndFeels );
	}


}
