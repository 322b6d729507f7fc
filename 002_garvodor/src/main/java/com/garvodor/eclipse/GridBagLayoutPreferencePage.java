package com.garvodor.eclipse;

import com.garvodor.JFormPreferencePage;
import com.garvodor.GridBagLayoutOptionsPanel;

/**
 * Preference page for GridBagLayout.
 *
 * @see GridBagLayoutOptionsPanel
 */
public class GridBagLayoutPreferencePage extends JFormPreferencePage
{
	public GridBagLayoutPreferencePage() {
		// Only GridBagLayoutOptionsPanel's class and this key set this page apart.
		super(GridBagLayoutOptionsPanel.class, "ui.preferences.gridbaglayout");
	}
}
