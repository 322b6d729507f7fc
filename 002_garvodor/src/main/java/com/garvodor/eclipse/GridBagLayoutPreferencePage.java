package com.garvodor.eclipse;

import com.garvodor.JFormPreferencePage;
import com.garvodor.DefaultSpecsPanel;

/**
 * Preference page for GridBagLayout.
 *
 * @see DefaultSpecsPanel
 */
public class GridBagLayoutPreferencePage extends JFormPreferencePage
{
	public GridBagLayoutPreferencePage() {
		// Only DefaultSpecsPanel's class and this key set this page apart.
		super(DefaultSpecsPanel.class, "ui.preferences.gridbaglayout");
	}
}
