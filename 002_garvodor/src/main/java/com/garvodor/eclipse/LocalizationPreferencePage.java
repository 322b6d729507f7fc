package com.garvodor.eclipse;

import com.garvodor.Ib;
import com.garvodor.mh;

/**
 * Preference page for localization.
 *
 * @see mh
 */
public class LocalizationPreferencePage extends Ib
{
	public LocalizationPreferencePage() {
		// Only mh's class and this key set this page apart.
		super(mh.class, "ui.preferences.localization");
	}
}
