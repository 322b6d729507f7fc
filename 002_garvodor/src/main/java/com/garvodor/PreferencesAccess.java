package com.garvodor;

import java.util.prefs.Preferences;

/**
 * Implemented by classes that have a {@link Preferences} object.
 */
public interface PreferencesAccess
{
	/**
	 * Getter and setter pair for the same Preferences object.
	 */
	Preferences getPreferences();
	void setPreferences( Preferences prefs );
}
