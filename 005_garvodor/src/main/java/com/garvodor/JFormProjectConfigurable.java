package com.garvodor;

import com.intellij.openapi.project.Project;

public abstract class JFormProjectConfigurable
	extends PreferencesConfigurable
{
	private SettingsRegistry config;

	protected JFormProjectConfigurable( Project project ) {
		super( null, JFormProjectConfiguration.getInstance( project ) );
	}

	@Override
	SettingsNode getRootNode() {
		// Built once, on first request: initialize() runs before the registry is filled, and later
		// calls reuse that registry.
		if( config == null ) {
			initialize();

			config = new SettingsRegistry();
			SettingsInitializer.register( config );
		}
        return config.getRoot();
	}

	@Override public String getDisplayName() {
		return "JFormDesigner (Project)";
	}
}
