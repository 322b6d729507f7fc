package com.garvodor.eclipse;

import com.garvodor.Ib;
import com.garvodor.rU;

/**
 * Preference page for Java localization.
 *
 * @see rU
 */
public class JavaLocalizationPreferencePage extends Ib
{
	public JavaLocalizationPreferencePage() {
		// Only rU's class and this key set this page apart.
		super(rU.class, "ui.preferences.javalocalization");
	}
}
