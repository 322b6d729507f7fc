package com.garvodor.eclipse;

import com.garvodor.Ib;
import com.garvodor.ld;

/**
 * Preference page for look and feels.
 * 
 * @see ld
 */
public class LookAndFeelsPreferencePage extends Ib {
	public LookAndFeelsPreferencePage() {
		// Only ld's class and this key set this page apart.
		super( ld.class, "ui.preferences.lookandfeels" );
	}
}
