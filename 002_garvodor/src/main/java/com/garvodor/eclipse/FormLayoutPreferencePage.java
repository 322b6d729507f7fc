package com.garvodor.eclipse;

import com.garvodor.Ib;
import com.garvodor.SU;

/**
 * Preference page for FormLayout.
 *
 * @see SU
 */
public class FormLayoutPreferencePage extends Ib
{
	public FormLayoutPreferencePage() {
		// Only SU's class and this key set this page apart.
		super(SU.class, "ui.preferences.formlayout");
	}
}
