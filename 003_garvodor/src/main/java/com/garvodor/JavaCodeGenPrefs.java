/*
 * Caches one boolean from the javacodegenerator preferences node. It is read when the class
 * initializes and read again whenever AppContext reports a change, and it is false when the key is
 * absent.
 */
package com.garvodor;

import java.util.prefs.Preferences;

/**
 * Provides access to preferences for Java code generation.
 *
 */
class JavaCodeGenPrefs
	implements CodeGenConstants
{
	static final boolean VERBOSE = false;

	private static Preferences prefs;

	private static boolean defaultVariableLocal;

	static {
		reload();

		AppContext.addChangeListener( (e) -> reload() );
	}

	static void reload() {
		prefs = AppContext.getInstance().getPreferences().node( "javacodegenerator" );

		defaultVariableLocal = prefs.getBoolean( "defaultvariablelocal", false );
	}

	static boolean isDefaultVariableLocal() {
		return defaultVariableLocal;
	}
}
