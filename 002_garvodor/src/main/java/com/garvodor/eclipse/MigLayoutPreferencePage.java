package com.garvodor.eclipse;

import com.garvodor.JFormPreferencePage;
import com.garvodor.LayoutSettingsPanel;

/**
 * Preference page for MigLayout.
 *
 * @see LayoutSettingsPanel
 */
public class MigLayoutPreferencePage extends JFormPreferencePage
{
	public MigLayoutPreferencePage() {
		// Only LayoutSettingsPanel's class and this key set this page apart.
		super(LayoutSettingsPanel.class, "ui.preferences.miglayout");
	}
}
