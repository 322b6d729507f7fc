/*
 * Persists one boolean choice, whether API constraints are generated, in the "designer/miglayout"
 * preferences node. It has its own enabled key, separate from the layout defaults there. The
 * static methods load, test, switch and observe the settings by passing this class as the key to
 * PreferencesSettings. The setter writes through to preferences and notifies listeners registered
 * under that key.
 */
package com.garvodor;

import java.util.prefs.Preferences;

public class ApiConstraintSettings
	extends PreferencesSettings
{
	/** key for model property change listeners */
	public static final Object SETTINGS_KEY = ApiConstraintSettings.class;

	private static final String NODE_PATH = "designer/miglayout";
	private static final String ENABLED_KEY = "_javaSettingsEnabled";

	private static final String API_CONSTRAINTS_KEY = "generateapiconstraints";
	public static final boolean API_DEFAULT = false;

	public static ApiConstraintSettings load( ProjectContext context ) {
		return getSettings( ApiConstraintSettings.class, SETTINGS_KEY, NODE_PATH, ENABLED_KEY, context );
	}

	public static boolean hasStoredValue( ProjectContext context ) {
		return isSettingsEnabled( SETTINGS_KEY, context );
	}

	public static void store( boolean enabled, ProjectContext context ) {
		setSettingsEnabled( enabled, SETTINGS_KEY, NODE_PATH, ENABLED_KEY, context );
	}

	public static void addListener( ValueListener listener ) {
		addSettingsListener( SETTINGS_KEY, listener );
	}

	public static void removeListener( ValueListener listener ) {
		removeSettingsListener( SETTINGS_KEY, listener );
	}


	private ApiConstraintSettings( Preferences preferences ) {
		super( preferences );
	}

	@Override
	protected void clearSettings() {
		PreferencesUtils.removeKeys( preferences, new String[] {
			API_CONSTRAINTS_KEY
		} );
	}

	/**
	 * Instance initializers run after super(preferences) returns, so preferences is already set
	 * when the stored value is read here, with false as the fallback.
	 */
	private boolean generateApiConstraints = preferences.getBoolean( API_CONSTRAINTS_KEY, API_DEFAULT );

	public boolean getGenerateApiConstraints() {
		return generateApiConstraints;
	}

	public void setGenerateApiConstraints( boolean v ) {
		generateApiConstraints = v;

		// API_DEFAULT goes along so the helper can decide between storing the value and removing
		// the key; the event names the key that changed.
		PreferencesUtils.putBooleanOrRemove( preferences, API_CONSTRAINTS_KEY, v, API_DEFAULT );
		fireSettingChanged( SETTINGS_KEY, API_CONSTRAINTS_KEY );
	}
}
