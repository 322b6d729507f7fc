package com.garvodor.eclipse;

import com.garvodor.FormDesignerOptionsPanel;
import com.garvodor.JFormPreferencePage;

/**
 * The general preference page.
 */
public class GeneralPreferencePage
	extends JFormPreferencePage
{
	public GeneralPreferencePage() {
		// Only FormDesignerOptionsPanel's class and this key set this page apart.
		super(FormDesignerOptionsPanel.class, "ui.preferences.general");
	}
}
