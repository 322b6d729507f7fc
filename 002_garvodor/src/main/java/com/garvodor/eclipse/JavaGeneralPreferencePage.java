package com.garvodor.eclipse;

import com.garvodor.JFormPreferencePage;
import com.garvodor.CodeGenOptionsDialog;

/**
 * General Java preference page.
 *
 * @see CodeGenOptionsDialog
 */
public class JavaGeneralPreferencePage extends JFormPreferencePage
{
	public JavaGeneralPreferencePage() {
		// Only CodeGenOptionsDialog's class and this key set this page apart.
		super(CodeGenOptionsDialog.class, "ui.preferences.java");
	}
}
