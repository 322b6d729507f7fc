/*
 * Keeps two boolean designer options in a java.util.prefs node, caching each value in a field and
 * writing every change back to the node. getInstance passes the class object, node name and
 * enabled-flag key to getStore. isSettingsEnabled and setSettingsEnabled test and toggle whether
 * this store is in use, through hasStore and setFlag, under the same SETTINGS_KEY.
 */
package com.garvodor;

import java.util.prefs.Preferences;

class BuilderSettings
	extends PreferenceStore
{
	public static final Object SETTINGS_KEY = BuilderSettings.class;

	private static final String PREFS_NODE_NAME = "designer/formlayout";
	private static final String ENABLED_FLAG_KEY = "_javaSettingsEnabled";

	private static final String GENERATE_BUILDER_CODE_PREF_KEY = "generatebuildercode";
	private static final String TRANSPARENT_BUILDER_PANEL_PREF_KEY = "transparentbuilderpanel";

	static final boolean DEFAULT_GENERATE_BUILDER_CODE = false;
	static final boolean DEFAULT_TRANSPARENT_BUILDER_PANEL = false;

	static BuilderSettings getInstance( DataSource dataSource ) {
		return getStore( BuilderSettings.class, SETTINGS_KEY, PREFS_NODE_NAME, ENABLED_FLAG_KEY, dataSource );
	}

	static boolean isSettingsEnabled( DataSource dataSource ) {
		return hasStore( SETTINGS_KEY, dataSource );
	}

	static void setSettingsEnabled( boolean enabled, DataSource dataSource ) {
		setFlag( enabled, SETTINGS_KEY, PREFS_NODE_NAME, ENABLED_FLAG_KEY, dataSource );
	}

	/**
	 * Field initializers run after super(preferences) returns, so the inherited node is already
	 * available and is read once here. getBoolean falls back to the default when the key is
	 * missing or its text is not true or false.
	 */
	private boolean generateBuilderCode = preferences.getBoolean( GENERATE_BUILDER_CODE_PREF_KEY, DEFAULT_GENERATE_BUILDER_CODE );
	private boolean transparentBuilderPanel = preferences.getBoolean( TRANSPARENT_BUILDER_PANEL_PREF_KEY, DEFAULT_TRANSPARENT_BUILDER_PANEL );

	private BuilderSettings( Preferences preferences ) {
		super( preferences );
	}

	@Override
	protected void remove() {
		// Clears only the two option keys. The cached fields keep their values, so the getters
		// still report the old settings.
		PreferencesUtils.removeKeys( preferences,
			GENERATE_BUILDER_CODE_PREF_KEY,
			TRANSPARENT_BUILDER_PANEL_PREF_KEY );
	}

	boolean isGenerateBuilderCode() {
		return generateBuilderCode;
	}

	void setGenerateBuilderCode( boolean generateBuilderCode ) {
		this.generateBuilderCode = generateBuilderCode;
		PreferencesUtils.putBooleanOrRemove( preferences, GENERATE_BUILDER_CODE_PREF_KEY, generateBuilderCode, DEFAULT_GENERATE_BUILDER_CODE );
	}

	boolean isTransparentBuilderPanel() {
		return transparentBuilderPanel;
	}

	void setTransparentBuilderPanel( boolean transparentBuilderPanel ) {
		this.transparentBuilderPanel = transparentBuilderPanel;
		PreferencesUtils.putBooleanOrRemove( preferences, TRANSPARENT_BUILDER_PANEL_PREF_KEY, transparentBuilderPanel, DEFAULT_TRANSPARENT_BUILDER_PANEL );
	}
}
