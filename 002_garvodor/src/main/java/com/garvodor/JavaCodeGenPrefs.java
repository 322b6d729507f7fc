/*
 * Caches the Java code generator's preferences in static fields. They load when the class first
 * initializes and reload each time the FormSource listener fires.
 */
package com.garvodor;

import java.util.prefs.Preferences;

/**
 * Global access to Java code generation preferences.
 */
class JavaCodeGenPrefs
	implements PreferenceSource
{
	static final boolean ENABLED = false;

	private static Preferences prefs;

	private static boolean defaultVariableLocal;

	static {
		initialize();
		FormSource.getInstance().addListener(
			p_event -> initialize());
	}

	static void initialize() {
		prefs = DesignerApp.getInstance().getPreferences().node( "javacodegenerator" ); //NON-NLS

		// Falls back to false when the key is absent from the node.
		defaultVariableLocal = prefs.getBoolean( "defaultvariablelocal", false ); //NON-NLS
	}

	static boolean isDefaultVariableLocal() {
		return defaultVariableLocal;
	}
}
