/*
 * Top-level preference page showing PreferencesRootPanel under the "ui.preferences" key, and
 * unlike the other pages it shows no Default and Apply buttons.
 */
package com.garvodor.eclipse;

import com.garvodor.JFormPreferencePage;
import com.garvodor.PreferencesRootPanel;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The top level preference page.
 */
public class JFormDesignerPreferencePage
	extends JFormPreferencePage
{
	public JFormDesignerPreferencePage() {
		super(PreferencesRootPanel.class, "ui.preferences");
	}

	@Override
	public Control createContents(Composite parent) {
		// Drops the Default and Apply buttons before the inherited contents are built.
		noDefaultAndApplyButton();
		return super.createContents(parent);
	}
}
