package com.garvodor.eclipse;

import com.garvodor.JFormPreferencePage;
import com.garvodor.I18nSettingsPanel;

/**
 * Preference page for Java localization.
 *
 * @see I18nSettingsPanel
 */
public class JavaLocalizationPreferencePage extends JFormPreferencePage
{
	public JavaLocalizationPreferencePage() {
		// Only I18nSettingsPanel's class and this key set this page apart.
		super(I18nSettingsPanel.class, "ui.preferences.javalocalization");
	}
}
