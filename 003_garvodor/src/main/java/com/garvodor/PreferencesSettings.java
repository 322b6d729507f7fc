package com.garvodor;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.event.EventListenerList;

/**
 * Base of a group of settings stored in a preferences node. The group lives in the global
 * (application) preferences, or in the project's preferences when the project enables its own
 * settings for this group (a boolean key in the project node).
 */
public abstract class PreferencesSettings
{
	/** Global instances: key -> settings. */
	private static final HashMap<Object, PreferencesSettings> globalSettings = new HashMap<>();
	/** Project instances: project -> key -> settings. */
	private static final WeakHashMap<ProjectContext, HashMap<Object, PreferencesSettings>> projectSettings = new WeakHashMap<>();
	/** Listeners: key -> listeners. */
	private static final HashMap<Object, EventListenerList> listeners = new HashMap<>();

	protected final Preferences preferences;

	protected PreferencesSettings( Preferences preferences ) {
		this.preferences = preferences;
	}

	/**
	 * Removes the keys of this group from its node; called when a project stops using its own
	 * settings for the group.
	 */
	protected abstract void clearSettings();

	/**
	 * Writes the group's node to the backing store now.
	 */
	public void flushSettings() {
		try {
			preferences.flush();
		} catch( BackingStoreException ex ) {
			// the values stay in memory and are written later
		}
	}

	//---- static -------------------------------------------------------------

	/**
	 * Returns the settings of the group for the project (its own, if enabled there), else the
	 * global ones. The settings class needs a constructor that takes the Preferences node.
	 */
	protected static synchronized <T extends PreferencesSettings> T getSettings( Class<T> settingsClass,
		Object key, String nodeName, String enabledKey, ProjectContext context )
	{
		register( key, settingsClass, nodeName, enabledKey );
		boolean project = isProjectEnabled( context, nodeName, enabledKey );
		// contexts over one preferences node (a project, a settings page's source of it) share its settings
		HashMap<Object, PreferencesSettings> map = project
			? projectSettings.computeIfAbsent( context, c -> projectSettings.keySet().stream()
				.filter( other -> other.getPreferences() == c.getPreferences() ).findFirst()
				.map( projectSettings::get ).orElseGet( HashMap::new ) )
			: globalSettings;

		PreferencesSettings settings = map.get( key );
		// made again when its node was removed (the preferences import removes the imported nodes)
		if( settings == null || !exists( settings.preferences ) ) {
			Preferences root = project ? context.getPreferences() : AppContext.getPreferences();
			settings = newSettings( settingsClass, root.node( nodeName ) );
			map.put( key, settings );
		}
		return settingsClass.cast( settings );
	}

	/**
	 * Whether the project uses its own settings for the group.
	 */
	protected static synchronized boolean isSettingsEnabled( Object key, ProjectContext context ) {
		Registration r = registrations.get( key );
		return r != null && isProjectEnabled( context, r.nodeName, r.enabledKey );
	}

	/**
	 * Enables or disables the project's own settings for the group. Disabling removes the
	 * project's values of the group.
	 */
	protected static synchronized void setSettingsEnabled( boolean enabled, Object key,
		String nodeName, String enabledKey, ProjectContext context )
	{
		Registration r = register( key, null, nodeName, enabledKey );
		if( context == null || context.getPreferences() == null )
			return;

		HashMap<Object, PreferencesSettings> map = projectSettings.get( context );
		if( map != null )
			map.remove( key );

		Preferences node = context.getPreferences().node( nodeName );
		if( enabled )
			node.putBoolean( enabledKey, true );
		else {
			node.remove( enabledKey );
			if( r.settingsClass != null )
				newSettings( r.settingsClass, node ).clearSettings();
		}
		fireSettingChanged( key, enabledKey );
	}

	public static synchronized void addSettingsListener( Object key, ValueListener l ) {
		listeners.computeIfAbsent( key, k -> new EventListenerList() ).add( ValueListener.class, l );
	}

	public static synchronized void removeSettingsListener( Object key, ValueListener l ) {
		EventListenerList list = listeners.get( key );
		if( list != null )
			list.remove( ValueListener.class, l );
	}

	/**
	 * Tells the listeners of the group that the named setting changed.
	 */
	protected static void fireSettingChanged( Object key, String name ) {
		ValueListener[] ls;
		synchronized( PreferencesSettings.class ) {
			EventListenerList list = listeners.get( key );
			if( list == null )
				return;
			ls = list.getListeners( ValueListener.class );
		}
		ValueEvent e = new ValueEvent( key, name );
		for( ValueListener l : ls )
			l.valueChanged2( e );
	}

	//---- private ------------------------------------------------------------

	private static class Registration
	{
		Class<? extends PreferencesSettings> settingsClass;
		String nodeName;
		String enabledKey;
	}

	/** key -> class, node and enabled key of the group */
	private static final HashMap<Object, Registration> registrations = new HashMap<>();

	private static Registration register( Object key, Class<? extends PreferencesSettings> settingsClass,
		String nodeName, String enabledKey )
	{
		Registration r = registrations.computeIfAbsent( key, k -> new Registration() );
		if( settingsClass != null )
			r.settingsClass = settingsClass;
		r.nodeName = nodeName;
		r.enabledKey = enabledKey;
		return r;
	}

	private static boolean isProjectEnabled( ProjectContext context, String nodeName, String enabledKey ) {
		return context != null && context.getPreferences() != null &&
			context.getPreferences().node( nodeName ).getBoolean( enabledKey, false );
	}

	private static boolean exists( Preferences node ) {
		try {
			return node.nodeExists( "" );
		} catch( BackingStoreException ex ) {
			return true;
		}
	}

	private static <T extends PreferencesSettings> T newSettings( Class<T> settingsClass, Preferences node ) {
		try {
			Constructor<T> c = settingsClass.getDeclaredConstructor( Preferences.class );
			c.setAccessible( true );
			return c.newInstance( node );
		} catch( ReflectiveOperationException ex ) {
			throw new IllegalStateException( settingsClass.getName(), ex );
		}
	}
}
