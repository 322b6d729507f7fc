package com.garvodor.eclipse;

import com.garvodor.Ib;
import com.garvodor.So;

/**
 * Preference page for Check For Updates.
 *
 * @see So
 */
public class CheckForUpdatesPreferencePage extends Ib
{
	public CheckForUpdatesPreferencePage() {
		// Only So's class and this key set this page apart.
		super(So.class, "ui.preferences.checkforupdates");
	}
}
