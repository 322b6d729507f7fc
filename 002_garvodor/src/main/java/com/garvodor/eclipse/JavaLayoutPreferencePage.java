package com.garvodor.eclipse;

import com.garvodor.JFormPreferencePage;
import com.garvodor.LayoutOptionsPanel;

/**
 * Preference page for Java layout.
 *
 * @see LayoutOptionsPanel
 */
public class JavaLayoutPreferencePage extends JFormPreferencePage
{
	public JavaLayoutPreferencePage() {
		// Only LayoutOptionsPanel's class and this key set this page apart.
		super(LayoutOptionsPanel.class, "ui.preferences.javalayout");
	}
}
