/*
 * Keeps one boolean option, emptyConstructor, in a Preferences node. The static methods delegate
 * loading and the enabled flag to PreferencesSettings, using the class as the key. The constructor
 * reads the stored value with false as the default, the setter updates the field and the
 * preference together, and clearSettings removes the key.
 */
package com.garvodor;

import java.util.prefs.Preferences;

/**
 * Java GridBagLayout specific settings.
 */
class GridBagSettings
	extends PreferencesSettings
{
	/**
	 * The class object is the key under which these settings are looked up and enabled.
	 */
	public static final Object settingsKey = GridBagSettings.class;

	private static final String PREFS_NODE = "designer/gridbaglayout";
	private static final String ENABLED_KEY = "_javaSettingsEnabled";
	private static final String EMPTY_CONSTRUCTOR_KEY = "emptygbcconstructor";

	static final boolean USE_SYSTEM_DEFAULT = false;

	static GridBagSettings load( ProjectContext context ) {
		return getSettings( GridBagSettings.class,
			settingsKey, PREFS_NODE, ENABLED_KEY, context );
	}

	static boolean isEnabled( ProjectContext context ) {
		return isSettingsEnabled( settingsKey, context );
	}

	static void store( boolean enabled, ProjectContext context ) {
		setSettingsEnabled( enabled, settingsKey, PREFS_NODE, ENABLED_KEY, context );
	}

	//---- instance methods ---------------------------------------------------

	/** whether to generate an empty GridBagConstraints() constructor */
	private boolean emptyConstructor;

	private GridBagSettings( Preferences prefs ) {
		super( prefs );

		emptyConstructor = preferences.getBoolean( EMPTY_CONSTRUCTOR_KEY, false );
	}

	@Override
	protected void clearSettings() {
		PreferencesUtils.removeKeys( preferences,
			new String[] {
				EMPTY_CONSTRUCTOR_KEY,
			} );
	}

	boolean isEmptyConstructor() {
		return emptyConstructor;
	}

	void setEmptyConstructor( boolean emptyConstructor ) {
		this.emptyConstructor = emptyConstructor;
		// The field and the preference change together, so a later load reads the same value that
		// the getter now returns.
		PreferencesUtils.putBooleanOrRemove( preferences, EMPTY_CONSTRUCTOR_KEY, emptyConstructor, false );
	}
}
