package com.garvodor;

import java.util.prefs.Preferences;

/**
 * The platform the designer runs on (the standalone program or an IDE host): its preferences,
 * settings folder and texts, file change notification and task scheduling.
 * {@link AbstractEventHub} implements the listener part.
 */
public interface FormEnvironment
{
	Preferences getPreferences();
	ProjectContext getProjectContext();
	FileEntry getSettingsRoot();
	String getLabel( int id );

	void addListener( FormChangeListener l );
	void removeListener( FormChangeListener l );
	void addKeyedListener( String ext, FormChangeListener l );
	void removeKeyedListener( String ext, FormChangeListener l );

	void onFileOpened( FileEntry file, Object context );
	void onFileClosed( FileEntry file, Object context );
	void onMessage( String id );

	void flush();
	void runNow( Runnable runnable );
	void runLater( Runnable runnable );
	boolean isEnabled();

	// the platform's projects, names and files (DesignerPlatform for the standalone designer)
	boolean supportsProjects();
	String getAppName();
	String getHomepage();
	String getDisplayName();
	FormProject getContext( Object fileOrProject );
	FormProject[] getAllContexts();
	String[] getPaletteNames();
	String[] getPaletteCategories();
	boolean isCompactMode();
	Preferences getRootPrefs();
	java.io.File getHomeDirectory();
	void logMessage( Status message );
	FileEntry createFileEntry( java.io.File file, FormProject context );
	FileEntry createWritableEntry( java.io.File file, FormProject context );
	javax.swing.Icon getIcon( int width );
	javax.swing.Icon getSmallIcon( int width );
	boolean isStandalone();
	void add( FileEntry fe, Object param );
	void remove( FileEntry fe, Object param );
	EditorHooks getEditorHooks();

	/**
	 * The host's factory of popup menus, scroll panes and dialogs.
	 */
	FormViewSupport getDialogFactory();

	/**
	 * The watcher of the files' changes on disk (suspended while the designer saves), or null if
	 * the host watches its files itself.
	 */
	default ChangeScheduler getFileChangeChecker() {
		return null;
	}

	/**
	 * Whether the host decides the encoding of properties files (then the localization
	 * preferences do not offer it); the designer itself lets the user choose it.
	 */
	default boolean isPropertiesEncodingFixed() {
		return false;
	}

	/**
	 * The IDE's navigator to an event handler method in the form's Java code, or null if the
	 * host has no Java editor.
	 */
	default ChangeHandler getCodeNavigator() {
		return null;
	}

	/**
	 * The host's service of the given type (e.g. the {@link FormEditorHost} that renames a
	 * component's field in the Java code with the IDE's refactoring), or null.
	 */
	default <T> T adaptTo( Class<T> serviceClass ) {
		return null;
	}
}
