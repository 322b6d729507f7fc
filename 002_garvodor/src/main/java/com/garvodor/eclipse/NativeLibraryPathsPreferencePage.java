package com.garvodor.eclipse;

import com.garvodor.Ib;
import com.garvodor.RK;

/**
 * Preference page for native library paths.
 *
 * @see RK
 */
public class NativeLibraryPathsPreferencePage extends Ib
{
	public NativeLibraryPathsPreferencePage() {
		// Only RK's class and this key set this page apart.
		super(RK.class, "ui.preferences.nativelibrarypaths");
	}
}
