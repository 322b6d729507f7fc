package com.garvodor;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.garvodor.idea.Settings$ProjectPrefs;

import java.util.prefs.Preferences;

public abstract class JFormProjectConfiguration
	extends PreferencesStateComponent
	implements SettingsHolder
{
	/**
	 * The service is registered under the idea subclass and cast back to this type.
	 */
	public static JFormProjectConfiguration getInstance( Project project ) {
		return (JFormProjectConfiguration) ServiceManager.getService(project,Settings$ProjectPrefs.class);
	}

	protected JFormProjectConfiguration( Project project ) {
		super( true );
	}

	@Override
	public SettingsHolder getSettings(){
		return ApplicationAccess.getSettings();
	}

	@Override
	public Preferences getBackingPreferences() {
		return getPreferences();
	}
}
