package com.garvodor.eclipse;

import com.garvodor.JFormPreferencePage;
import com.garvodor.NativeLibraryPathsPanel;

/**
 * Preference page for native library paths.
 *
 * @see NativeLibraryPathsPanel
 */
public class NativeLibraryPathsPreferencePage extends JFormPreferencePage
{
	public NativeLibraryPathsPreferencePage() {
		// Only NativeLibraryPathsPanel's class and this key set this page apart.
		super(NativeLibraryPathsPanel.class, "ui.preferences.nativelibrarypaths");
	}
}
