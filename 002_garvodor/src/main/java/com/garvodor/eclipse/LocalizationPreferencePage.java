package com.garvodor.eclipse;

import com.garvodor.JFormPreferencePage;
import com.garvodor.LocalizationPanel;

/**
 * Preference page for localization.
 *
 * @see LocalizationPanel
 */
public class LocalizationPreferencePage extends JFormPreferencePage
{
	public LocalizationPreferencePage() {
		// Only LocalizationPanel's class and this key set this page apart.
		super(LocalizationPanel.class, "ui.preferences.localization");
	}
}
