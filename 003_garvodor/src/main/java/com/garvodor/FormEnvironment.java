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
}
