package com.garvodor.eclipse;

import com.garvodor.BindingSettingsPanel;
import com.garvodor.JFormPreferencePage;

/**
 * Preference page for Java binding.
 *
 * @see BindingSettingsPanel
 */
public class JavaBindingPreferencePage extends JFormPreferencePage
{
	public JavaBindingPreferencePage() {
		// Only BindingSettingsPanel's class and this key set this page apart.
		super(BindingSettingsPanel.class, "ui.preferences.javabinding");
	}
}
