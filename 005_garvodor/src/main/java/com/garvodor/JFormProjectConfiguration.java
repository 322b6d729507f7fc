/*
 * Project-level preferences component, looked up as a project service, whose values fall back to
 * the application settings returned by getParent.
 */
package com.garvodor;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.garvodor.idea.Settings$ProjectPrefs;

public abstract class JFormProjectConfiguration
	extends PreferencesStateComponent
	implements DataSource
{
	public static JFormProjectConfiguration getInstance( Project project ) {
		// The service is registered under Settings$ProjectPrefs. The cast expects that service to
		// be an instance of this type.
		return (JFormProjectConfiguration) ServiceManager.getService(project,Settings$ProjectPrefs.class);
	}

	protected JFormProjectConfiguration( Project project ) {
		super( true );
	}

	/**
	 * The application's settings (the project's preferences fall back to them).
	 */
	@Override
	public DataSource getParent(){
		return PreferencesStore.getInstance();
	}
}
