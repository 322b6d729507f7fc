package com.garvodor.eclipse;

import com.garvodor.JFormPreferencePage;
import com.garvodor.TemplatesPanel;

/**
 * Preference page for Java templates.
 *
 * @see TemplatesPanel
 */
public class JavaTemplatesPreferencePage
	extends JFormPreferencePage
{
	public JavaTemplatesPreferencePage() {
		// The key nests under ui.preferences.java, unlike the other Java pages.
		super(TemplatesPanel.class, "ui.preferences.java.templates");
	}
}
