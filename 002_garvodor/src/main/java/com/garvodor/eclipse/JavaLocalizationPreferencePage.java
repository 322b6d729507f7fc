package com.garvodor.eclipse;

import com.garvodor.JFormPreferencePage;
import com.garvodor.JavaLocalizationPanel;

/**
 * Preference page for Java localization.
 *
 * @see JavaLocalizationPanel
 */
public class JavaLocalizationPreferencePage extends JFormPreferencePage
{
	public JavaLocalizationPreferencePage() {
		// Only JavaLocalizationPanel's class and this key set this page apart.
		super(JavaLocalizationPanel.class, "ui.preferences.javalocalization");
	}
}
