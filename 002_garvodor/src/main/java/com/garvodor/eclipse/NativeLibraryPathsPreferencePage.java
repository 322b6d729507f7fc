package com.garvodor.eclipse;

import com.garvodor.JFormPreferencePage;
import com.garvodor.NativeLibraryPanel;

/**
 * Preference page for native library paths.
 *
 * @see NativeLibraryPanel
 */
public class NativeLibraryPathsPreferencePage extends JFormPreferencePage
{
	public NativeLibraryPathsPreferencePage() {
		// Only NativeLibraryPanel's class and this key set this page apart.
		super(NativeLibraryPanel.class, "ui.preferences.nativelibrarypaths");
	}
}
