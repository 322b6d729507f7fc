/*
 * Preference key strings. The project keys are built from one prefix, so PROJECTS_CLASSPATH_KEY is
 * "ui.projects.classpath".
 */
package com.garvodor;

public class PreferenceKeys {
	public static final String WHATS_NEW_KEY = "news.whatsnew";

	public static final String PROJECTS_KEY = "ui.projects";
	public static final String PROJECTS_GENERAL_KEY = PROJECTS_KEY + ".general";
	public static final String PROJECTS_SOURCE_FOLDERS_KEY = PROJECTS_KEY + ".source_folders";
	public static final String PROJECTS_CLASSPATH_KEY = PROJECTS_KEY + ".classpath";
}
