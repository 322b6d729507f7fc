/*
 * Defines what the form tools need from a project: its source and form files, version settings,
 * source and classpath entries, sub-projects and dependencies, attached components and background
 * work. FormFileUtils walks getSubProjects and getDependencies to build project trees, and it
 * fires CLASSPATH_KEY changes on a project and its dependents.
 */
package com.garvodor;

import java.awt.Component;
import java.util.prefs.Preferences;

public interface FormProject
	extends ProjectContext
{
	/**
	 * These are the property names for change events. CLASSPATH_KEY is fired by
	 * FormFileUtils.refreshClasspathDependents.
	 */
	String SOURCE_FOLDERS_KEY = "sourceFolders";
	String CLASSPATH_KEY = "classpath";

	int VERSION_4 = 4;
	int VERSION_5 = 5;
	int VERSION_6 = 6;
	int VERSION_7 = 7;
	int VERSION_8 = 8;
	int VERSION_9 = 9;
	int VERSION_10 = 10;
	int VERSION_11 = 11;
	int VERSION_12 = 12;
	/**
	 * Both the default version and the default minimum version equal VERSION_4.
	 */
	int DEFAULT_VERSION = 4;
	int DEFAULT_MIN_VERSION = 4;
	boolean DEFAULT_ENABLED = true;

	FileEntry getSourceFile();
	FileEntry getFormFile();

	@Override
	Preferences getPreferences();

	String getDesignerName();

	String getLineSeparator();

	int getVersion();

	int getMinVersion();

	int getIndex();

	boolean isCompiled();

	CodeFormatter getFormModel();

	String getSourceFolder();
	String getClassPath();
	String getPackageName();

	Object getProperty(Object whichForm);
	void setProperty(Object whichForm, Object formObject);

	FileKey[] getFileRefs();

	String[] getSourceFolders(boolean forClassLoader);
	String[] getClassPathEntries(boolean forClassLoader, boolean libsOnly);

	/**
	 * The returned array must not be null, because FormFileUtils iterates it without a check.
	 */
	FormProject[] getSubProjects();
	/**
	 * By default a project has no dependencies, so collectProjects returns only the project
	 * itself, or an empty array when the main project is excluded.
	 */
	default FormProject[] getDependencies() { return new FormProject[0]; }

	boolean isModified();

	void attachComponent(Component c);
	boolean hasAttachedComponents();
	void detachComponent(Component c);

	boolean containsClass(String className);

	void updateClassPaths(String classPath, String[] classPathEntries,
		String[] sourcePathEntries, String[] libraryEntries);

	void runInBackground(Runnable r, String name);
}
