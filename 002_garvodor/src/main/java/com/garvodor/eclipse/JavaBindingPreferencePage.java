package com.garvodor.eclipse;

import com.garvodor.JFormPreferencePage;
import com.garvodor.ComponentInitPanel;

/**
 * Preference page for Java binding.
 *
 * @see ComponentInitPanel
 */
public class JavaBindingPreferencePage extends JFormPreferencePage
{
	public JavaBindingPreferencePage() {
		// Only ComponentInitPanel's class and this key set this page apart.
		super(ComponentInitPanel.class, "ui.preferences.javabinding");
	}
}
