package com.garvodor.eclipse;

import com.garvodor.JFormPreferencePage;
import com.garvodor.LayoutPreferencesPanel;

/**
 * Preference page for Java layout.
 *
 * @see LayoutPreferencesPanel
 */
public class JavaLayoutPreferencePage extends JFormPreferencePage
{
	public JavaLayoutPreferencePage() {
		// Only LayoutPreferencesPanel's class and this key set this page apart.
		super(LayoutPreferencesPanel.class, "ui.preferences.javalayout");
	}
}
