package com.garvodor.eclipse;

import com.garvodor.Ez;
import com.garvodor.Ib;

/**
 * Preference page for the properties view.
 *
 * @see Ez
 */
public class PropertiesViewPreferencePage
	extends Ib
{
	public PropertiesViewPreferencePage() {
		// Only Ez's class and this key set this page apart.
		super(Ez.class, "ui.preferences.propertiesview");
	}
}
