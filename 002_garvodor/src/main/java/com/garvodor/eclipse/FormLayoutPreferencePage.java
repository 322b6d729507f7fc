package com.garvodor.eclipse;

import com.garvodor.JFormPreferencePage;
import com.garvodor.FormLayoutEditorPanel;

/**
 * Preference page for FormLayout.
 *
 * @see FormLayoutEditorPanel
 */
public class FormLayoutPreferencePage extends JFormPreferencePage
{
	public FormLayoutPreferencePage() {
		// Only FormLayoutEditorPanel's class and this key set this page apart.
		super(FormLayoutEditorPanel.class, "ui.preferences.formlayout");
	}
}
