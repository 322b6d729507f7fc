/*
 * The application-wide preferences service. It reloads with notification, sits at the top of the
 * DataSource chain and uses ElementPreferencesIO's root preferences as its store. For settings
 * export it names a single options file.
 */
package com.garvodor;

import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.components.ExportableComponent;
import com.intellij.openapi.components.ServiceManager;
import com.garvodor.idea.Settings$AppPrefs;

import java.io.File;
import java.util.prefs.Preferences;

public abstract class PreferencesStore
	extends PreferencesStateComponent
	implements ExportableComponent, DataSource
{
	public static PreferencesStore getInstance() {
		// The cast requires the service registered for Settings$AppPrefs to extend this
		// class.
		return (PreferencesStore) ServiceManager.getService( Settings$AppPrefs.class );
	}

	protected PreferencesStore() {
		super( true );
	}

	/**
	 * The application's settings are the topmost source.
	 */
	@Override
	public DataSource getParent() {
		return null;
	}

	@Override
	protected Preferences createPreferences() {
		// Called by the superclass constructor and again on every reload of a store that is not
		// new, each time going back to ElementPreferencesIO.getRootPrefs.
		return ElementPreferencesIO.getRootPrefs();
	}

	//---- interface ExportableComponent --------------------------------------

	@Override
	public String getPresentableName() {
		return "JFormDesigner Settings";
	}

	@Override
	public File[] getExportFiles() {
		// Export covers the single options file that PathManager resolves for "jformdesigner".
		return new File[] { PathManager.getOptionsFile( "jformdesigner" ) };
	}
}
