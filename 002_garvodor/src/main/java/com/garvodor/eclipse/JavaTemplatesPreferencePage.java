package com.garvodor.eclipse;

import com.garvodor.JFormPreferencePage;
import com.garvodor.CodeTemplatesDialog;

/**
 * Preference page for Java templates.
 *
 * @see CodeTemplatesDialog
 */
public class JavaTemplatesPreferencePage
	extends JFormPreferencePage
{
	public JavaTemplatesPreferencePage() {
		// The key nests under ui.preferences.java, unlike the other Java pages.
		super(CodeTemplatesDialog.class, "ui.preferences.java.templates");
	}
}
