/*
 * Holds string constants that are dotted preference keys. Every key after PREFS_ROOT starts with
 * PREFS_ROOT followed by a dot.
 */
package com.garvodor;

public class PreferenceKeys2 {
	public static final String PREFS_ROOT					= "ui.preferences";
	public static final String PREFS_GENERAL				= "ui.preferences.general";
	public static final String PREFS_MIGLAYOUT				= "ui.preferences.miglayout";
	public static final String PREFS_FORMLAYOUT				= "ui.preferences.formlayout";
	/**
	 * The underscore makes this key a sibling of PREFS_FORMLAYOUT, not a child of it.
	 */
	public static final String PREFS_FORMLAYOUT_CUSTOM		= "ui.preferences.formlayout_custom";
	public static final String PREFS_GRIDBAGLAYOUT			= "ui.preferences.gridbaglayout";
	public static final String PREFS_NULLLAYOUT				= "ui.preferences.nulllayout";
	public static final String PREFS_LOCALIZATION			= "ui.preferences.localization";
	public static final String PREFS_LOOK_AND_FEELS			= "ui.preferences.lookandfeels";
	public static final String PREFS_JAVA					= "ui.preferences.java";
	/**
	 * The only key nested one level below another key, PREFS_JAVA.
	 */
	public static final String PREFS_JAVA_TEMPLATES			= "ui.preferences.java.templates";
	/**
	 * These Java keys are single segments such as javalayout, so they are not children of
	 * PREFS_JAVA.
	 */
	public static final String PREFS_JAVA_LAYOUT			= "ui.preferences.javalayout";
	public static final String PREFS_JAVA_LOCALIZATION		= "ui.preferences.javalocalization";
	public static final String PREFS_JAVA_BINDING			= "ui.preferences.javabinding";
	public static final String PREFS_JAVA_CODE_STYLE		= "ui.preferences.javacodestyle";
	public static final String PREFS_PROPERTIES_VIEW		= "ui.preferences.propertiesview";
	public static final String PREFS_NATIVE_LIBRARY_PATHS	= "ui.preferences.nativelibrarypaths";
	public static final String PREFS_SEARCH_PATHS			= "ui.preferences.searchpaths";
	public static final String PREFS_CHECK_FOR_UPDATES		= "ui.preferences.checkforupdates";
}
