/*
 * Holds two boolean settings for generated code, the panel builder flag and the transparent flag,
 * which are read from a preferences node when an instance is built and written back by each
 * setter. The static methods pass the class key, the node path and the enabled key to the
 * inherited PreferencesSettings helpers for a project context.
 */
package com.garvodor;

import java.util.prefs.Preferences;

/**
 * JGoodies FormLayout settings of the generated code (PanelBuilder). The same preferences node
 * and keys as 002 BuilderSettings, the other generation's class of these settings.
 */
class FormLayoutCodeSettings
	extends PreferencesSettings
{
	public static final Object settingsKey = FormLayoutCodeSettings.class;

	private static final String PREFS_NODE = "designer/formlayout";
	private static final String ENABLED_KEY = "_javaSettingsEnabled";
	private static final String PANEL_BUILDER_KEY = "generatebuildercode";
	private static final String TRANSPARENT_KEY = "transparentbuilderpanel";

	static FormLayoutCodeSettings load( ProjectContext context ) {
		return getSettings( FormLayoutCodeSettings.class,
			settingsKey, PREFS_NODE, ENABLED_KEY, context );
	}

	static boolean isEnabled( ProjectContext context ) {
		return isSettingsEnabled( settingsKey, context );
	}

	static void setEnabled( boolean enabled, ProjectContext context ) {
		setSettingsEnabled( enabled, settingsKey, PREFS_NODE, ENABLED_KEY, context );
	}

	//---- instance methods ---------------------------------------------------

	private boolean panelBuilder;
	private boolean transparent;

	private FormLayoutCodeSettings( Preferences prefs ) {
		super( prefs );

		// Both flags read as false when their keys are absent.
		panelBuilder = preferences.getBoolean( PANEL_BUILDER_KEY, false );
		transparent = preferences.getBoolean( TRANSPARENT_KEY, false );
	}

	@Override
	protected void clearSettings() {
		// Only the two keys that the constructor reads are removed, so any new setting key must be
		// added to this list too.
		PreferencesUtils.removeKeys( preferences,
			new String[] {
				PANEL_BUILDER_KEY,
				TRANSPARENT_KEY,
			} );
	}

	boolean isPanelBuilder() {
		return panelBuilder;
	}

	void setPanelBuilder( boolean panelBuilder ) {
		this.panelBuilder = panelBuilder;
		// The last argument is the same false default that the constructor reads with, so a reload
		// gives back the value set here.
		PreferencesUtils.putBooleanOrRemove( preferences, PANEL_BUILDER_KEY, panelBuilder, false );
	}

	boolean isTransparent() {
		return transparent;
	}

	void setTransparent( boolean transparent ) {
		this.transparent = transparent;
		PreferencesUtils.putBooleanOrRemove( preferences, TRANSPARENT_KEY, transparent, false );
	}
}
