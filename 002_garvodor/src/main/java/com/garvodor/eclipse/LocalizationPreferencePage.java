package com.garvodor.eclipse;

import com.garvodor.JFormPreferencePage;
import com.garvodor.LocalizationPreferences;

/**
 * Preference page for localization.
 *
 * @see LocalizationPreferences
 */
public class LocalizationPreferencePage extends JFormPreferencePage
{
	public LocalizationPreferencePage() {
		// Only LocalizationPreferences's class and this key set this page apart.
		super(LocalizationPreferences.class, "ui.preferences.localization");
	}
}
