package com.garvodor.eclipse;

import com.garvodor.JFormPreferencePage;
import com.garvodor.CheckForUpdatesPanel;

/**
 * Preference page for Check For Updates.
 *
 * @see CheckForUpdatesPanel
 */
public class CheckForUpdatesPreferencePage extends JFormPreferencePage
{
	public CheckForUpdatesPreferencePage() {
		// Only CheckForUpdatesPanel's class and this key set this page apart.
		super(CheckForUpdatesPanel.class, "ui.preferences.checkforupdates");
	}
}
