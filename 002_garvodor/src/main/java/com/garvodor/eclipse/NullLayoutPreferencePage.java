package com.garvodor.eclipse;

import com.garvodor.GridSettingsDialog;
import com.garvodor.JFormPreferencePage;

/**
 * Preference page for null layout.
 *
 * @see GridSettingsDialog
 */
public class NullLayoutPreferencePage extends JFormPreferencePage
{
	public NullLayoutPreferencePage() {
		// Only GridSettingsDialog's class and this key set this page apart.
		super(GridSettingsDialog.class, "ui.preferences.nulllayout");
	}
}
