package com.garvodor.eclipse;

import com.garvodor.Ib;
import com.garvodor.dA;

/**
 * Preference page for Java layout.
 *
 * @see dA
 */
public class JavaLayoutPreferencePage extends Ib
{
	public JavaLayoutPreferencePage() {
		// Only dA's class and this key set this page apart.
		super(dA.class, "ui.preferences.javalayout");
	}
}
