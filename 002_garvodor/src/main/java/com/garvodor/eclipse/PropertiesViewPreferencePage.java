package com.garvodor.eclipse;

import com.garvodor.StringArrayPropertyPanel;
import com.garvodor.JFormPreferencePage;

/**
 * Preference page for the properties view.
 *
 * @see StringArrayPropertyPanel
 */
public class PropertiesViewPreferencePage
	extends JFormPreferencePage
{
	public PropertiesViewPreferencePage() {
		// Only StringArrayPropertyPanel's class and this key set this page apart.
		super(StringArrayPropertyPanel.class, "ui.preferences.propertiesview");
	}
}
