package com.garvodor.eclipse;

import com.garvodor.JFormPreferencePage;
import com.garvodor.LookAndFeelsPanel;

/**
 * Preference page for look and feels.
 * 
 * @see LookAndFeelsPanel
 */
public class LookAndFeelsPreferencePage extends JFormPreferencePage {
	public LookAndFeelsPreferencePage() {
		// Only LookAndFeelsPanel's class and this key set this page apart.
		super( LookAndFeelsPanel.class, "ui.preferences.lookandfeels" );
	}
}
