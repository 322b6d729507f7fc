/*
 * Defines the string keys for the preferences UI as constants, each a dotted name under the
 * ui.preferences prefix. Every value is a complete literal rather than being built from
 * PREFS_ROOT, so changing the root changes none of the others.
 */
package com.garvodor;

public class PreferenceKeys {
	public static final String PREFS_ROOT = "ui.preferences";

	/**
	 * The general and layout keys are siblings one level below the root.
	 */
	public static final String PREFS_GENERAL = "ui.preferences.general";

	public static final String PREFS_MIG_LAYOUT = "ui.preferences.miglayout";
	public static final String PREFS_FORM_LAYOUT = "ui.preferences.formlayout";
	public static final String PREFS_FORM_LAYOUT_CUSTOM = "ui.preferences.formlayout_custom";
	public static final String PREFS_GRID_BAG_LAYOUT = "ui.preferences.gridbaglayout";
	public static final String PREFS_NULL_LAYOUT = "ui.preferences.nulllayout";
	public static final String PREFS_LOCALIZATION = "ui.preferences.localization";

	public static final String PREFS_LOOK_AND_FEELS = "ui.preferences.lookandfeels";

	/**
	 * Only PREFS_JAVA_TEMPLATES nests one dot below PREFS_JAVA; the other Java keys are separate
	 * names at the same level, such as javalayout.
	 */
	public static final String PREFS_JAVA = "ui.preferences.java";
	public static final String PREFS_JAVA_TEMPLATES = "ui.preferences.java.templates";
	public static final String PREFS_JAVA_LAYOUT = "ui.preferences.javalayout";
	public static final String PREFS_JAVA_LOCALIZATION = "ui.preferences.javalocalization";
	public static final String PREFS_JAVA_BINDING = "ui.preferences.javabinding";
	public static final String PREFS_JAVA_CODE_STYLE = "ui.preferences.javacodestyle";

	public static final String PREFS_PROPERTIES_VIEW = "ui.preferences.propertiesview";

	// stores paths of native library folders
	public static final String PREFS_NATIVE_LIBRARY_PATHS = "ui.preferences.nativelibrarypaths";

	public static final String PREFS_SEARCH_PATHS = "ui.preferences.searchpaths";

	public static final String PREFS_CHECK_FOR_UPDATES = "ui.preferences.checkforupdates";
}
