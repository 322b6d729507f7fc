/*
 * Declares the designer-wide context: project and package names, source and designer directories,
 * form projects looked up by key or listed, read-only and dirty state, and system and user
 * preferences. It also covers the root BeanSource folder, messages and icons keyed by int, global
 * and per-path file listeners, per-file properties, task scheduling and refresh, and opening help
 * by id.
 */
package com.garvodor;

import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.Icon;

/**
 * The main interface to JFormDesigner.
 */
public interface DesignerContext
{
//---- constants ----------------------------------------------------------

	static final String STATIC_CLASSPATH = "staticClasspath";

	static final String PREFS_PATH = "/jformdesigner/prefs";

	static final String RESOURCE_PATH = "/jformdesigner";
	static final String PREFS_NODE = ".jformdesigner";


//---- methods ------------------------------------------------------------

	boolean isEnabled();

	String getProjectName();

	String getPackageName();

	String getSourceDirectory();

	FormProject getFormFile( Object key );

	FormProject[] getFormFiles();

	String[] getFormNames();

	String[] getPackageNames();

	UiFactory getFormConfig();

	ChangeHandler getLibraries();

	boolean isReadOnly();

	Preferences getPreferences();

	Preferences getUserPreferences();

	BeanSource getRootFolder();

	File getDesignerDirectory();

	void addLookAndFeel( Status lookAndFeel );

	BeanSource findFileEntry( File dir, FormProject context );
	BeanSource loadFileEntry( File dir, FormProject context );

	String getMessage( int key );
	Icon getIcon( int key );
	Icon getLargeIcon( int key );

	void addFileListener( FileListener l );
	void removeFileListener( FileListener l );
	/**
	 * Each remove method takes the same arguments as its add counterpart, and named listeners take
	 * the path as well.
	 */
	void addNamedFileListener( String path, FileListener l );
	void removeNamedFileListener( String path, FileListener l );

	void setFileProperty( BeanSource sharedData, Object fileProperty );
	void removeFileProperty( BeanSource sharedData, Object fileProperty );

	void refresh();

	/**
	 * Cancelling uses the same Runnable instance that was passed to scheduleTask.
	 */
	void scheduleTask( Runnable task );
	void cancelTask( Runnable task );

	boolean isDirty();

	void openHelp( String id );
}
