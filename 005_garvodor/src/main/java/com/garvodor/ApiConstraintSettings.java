/*
 * Holds one boolean preference, whether API constraints are generated, stored under the same
 * preferences path as LayoutSettings but with its own enabled key. The static methods pass
 * settingsKey, prefsPath and enabledKey to PreferencesBase helpers, which load the instance, read
 * or write the enabled flag and manage listeners keyed by this class. The setter updates the
 * field, writes the preference and then fires a change for generateKey, so listeners registered
 * through addChangeListener are told about the new value.
 */
package com.garvodor;

import java.util.prefs.Preferences;

public class ApiConstraintSettings
	extends PreferencesBase
{
	/** settings key - used to define listeners for this type of settings */
	public static final Object settingsKey = ApiConstraintSettings.class;

	private static final String prefsPath = "designer/miglayout";
	private static final String enabledKey = "_javaSettingsEnabled";
	private static final String generateKey = "generateapiconstraints";

	public static final boolean defaultEnabled = false;

	public static ApiConstraintSettings get( DesignerContext2 context ) {
		return load( ApiConstraintSettings.class, settingsKey, prefsPath, enabledKey, context );
	}

	public static boolean isEnabled( DesignerContext2 context ) {
		return readEnabled( settingsKey, context );
	}

	public static void setEnabled( boolean enabled, DesignerContext2 context ) {
		writeEnabled( enabled, settingsKey, prefsPath, enabledKey, context );
	}

	/** add a listener for api constraint settings */
	public static void addChangeListener( PropertyListener listener ) {
		addListener( settingsKey, listener );
	}

	/** remove a listener for api constraint settings */
	public static void removeChangeListener( PropertyListener listener ) {
		removeListener( settingsKey, listener );
	}

	//---- fields -------------------------------------------------------------

	private boolean generateApiConstraints;

	/**
	 * The flag is read once here; later reads come from the field, not from preferences.
	 */
	private ApiConstraintSettings( Preferences preferences ) {
		super( preferences );

		// read settings
		generateApiConstraints = preferences.getBoolean( generateKey, false );
	}

	@Override
	protected void writeDefaults() {
		// With the key removed, getBoolean in the constructor falls back to false on the next
		// load.
		PreferencesUtils.removeKeys( preferences, new String[] {
			generateKey,
		} );
	}

	public boolean getGenerateApiConstraints() {
		return generateApiConstraints;
	}

	public void setGenerateApiConstraints( boolean generateApiConstraints ) {
		this.generateApiConstraints = generateApiConstraints;

		PreferencesUtils.putBooleanOrRemove( preferences, generateKey, generateApiConstraints, false );

		fireChange( settingsKey, generateKey );
	}
}
