package com.garvodor.eclipse;

import com.garvodor.PropertiesViewOptionsPanel;
import com.garvodor.JFormPreferencePage;

/**
 * Preference page for the properties view.
 *
 * @see PropertiesViewOptionsPanel
 */
public class PropertiesViewPreferencePage
	extends JFormPreferencePage
{
	public PropertiesViewPreferencePage() {
		// Only PropertiesViewOptionsPanel's class and this key set this page apart.
		super(PropertiesViewOptionsPanel.class, "ui.preferences.propertiesview");
	}
}
