package com.garvodor.eclipse;

import com.garvodor.JFormPreferencePage;
import com.garvodor.MigLayoutOptionsPanel;

/**
 * Preference page for MigLayout.
 *
 * @see MigLayoutOptionsPanel
 */
public class MigLayoutPreferencePage extends JFormPreferencePage
{
	public MigLayoutPreferencePage() {
		// Only MigLayoutOptionsPanel's class and this key set this page apart.
		super(MigLayoutOptionsPanel.class, "ui.preferences.miglayout");
	}
}
