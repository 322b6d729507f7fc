package com.garvodor.eclipse;

import com.garvodor.Bf;
import com.garvodor.Ib;

/**
 * The general preference page.
 */
public class GeneralPreferencePage
	extends Ib
{
	public GeneralPreferencePage() {
		// Only Bf's class and this key set this page apart.
		super(Bf.class, "ui.preferences.general");
	}
}
