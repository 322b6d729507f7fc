package com.garvodor.eclipse;

import com.garvodor.Dc;
import com.garvodor.Ib;

/**
 * Preference page for null layout.
 *
 * @see Dc
 */
public class NullLayoutPreferencePage extends Ib
{
	public NullLayoutPreferencePage() {
		// Only Dc's class and this key set this page apart.
		super(Dc.class, "ui.preferences.nulllayout");
	}
}
