package com.garvodor.eclipse;

import com.garvodor.Ib;
import com.garvodor.RL;

/**
 * Preference page for MigLayout.
 *
 * @see RL
 */
public class MigLayoutPreferencePage extends Ib
{
	public MigLayoutPreferencePage() {
		// Only RL's class and this key set this page apart.
		super(RL.class, "ui.preferences.miglayout");
	}
}
