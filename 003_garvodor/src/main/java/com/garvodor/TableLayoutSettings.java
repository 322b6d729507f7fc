/*
 * Holds the package name of the TableLayout classes for generated code in a Preferences node.
 * load, isEnabled and setEnabled pass this class's key, node path and enabled key to the
 * PreferencesSettings helpers. The constructor reads the stored name once, and setPackageName
 * updates both the field and the preferences.
 */
package com.garvodor;

import java.util.prefs.Preferences;

/**
 * TableLayout settings of the generated code: the package of the TableLayout classes. Null
 * (the key not stored) stands for the default package "info.clearthought.layout".
 */
class TableLayoutSettings
	extends PreferencesSettings
{
	public static final Object settingsKey = TableLayoutSettings.class;

	private static final String PREFS_NODE = "designer/tablelayout";
	private static final String ENABLED_KEY = "_javaSettingsEnabled";
	private static final String PACKAGE_NAME_KEY = "packagename";

	static TableLayoutSettings load( ProjectContext context ) {
		return getSettings( TableLayoutSettings.class,
			settingsKey, PREFS_NODE, ENABLED_KEY, context );
	}

	static boolean isEnabled( ProjectContext context ) {
		return isSettingsEnabled( settingsKey, context );
	}

	static void setEnabled( boolean enabled, ProjectContext context ) {
		setSettingsEnabled( enabled, settingsKey, PREFS_NODE, ENABLED_KEY, context );
	}

	//---- instance methods ---------------------------------------------------

	private String packageName;

	/**
	 * Reads the name once, so getPackageName does not see later changes made to the preferences by
	 * other code.
	 */
	private TableLayoutSettings( Preferences prefs ) {
		super( prefs );

		packageName = preferences.get( PACKAGE_NAME_KEY, null );
	}

	@Override
	protected void clearSettings() {
		// Removes only the stored key; the packageName field keeps the value it had.
		PreferencesUtils.removeKeys( preferences,
			new String[] {
				PACKAGE_NAME_KEY,
			} );
	}

	String getPackageName() {
		return packageName;
	}

	void setPackageName( String packageName ) {
		this.packageName = packageName;
		// The field is set before the preferences are written, so getPackageName returns the new
		// name even if the write throws.
		PreferencesUtils.putStringOrRemove( preferences, PACKAGE_NAME_KEY, packageName, null );
	}
}
