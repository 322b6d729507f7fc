package com.garvodor.eclipse;

import com.garvodor.Ib;
import com.garvodor.ry;

/**
 * Preference page for GridBagLayout.
 *
 * @see ry
 */
public class GridBagLayoutPreferencePage extends Ib
{
	public GridBagLayoutPreferencePage() {
		// Only ry's class and this key set this page apart.
		super(ry.class, "ui.preferences.gridbaglayout");
	}
}
