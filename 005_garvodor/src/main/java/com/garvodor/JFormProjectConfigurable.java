package com.garvodor;

import com.intellij.openapi.project.Project;

public abstract class JFormProjectConfigurable
	extends ConfigurableGroup
{
	private SettingsRegistry config;

	protected JFormProjectConfigurable( Project project ) {
		super( null, JFormProjectConfiguration.getInstance( project ) );
	}

	@Override
	SettingsNode getPageSpec() {
		// Built once, on first request: ensureInitialized() runs before the registry is filled, and later
		// calls reuse that registry.
		if( config == null ) {
			ensureInitialized();

			config = new SettingsRegistry();
			SettingsInitializer.register( config );
		}
        return config.getRoot();
	}

	@Override public String getDisplayName() {
		return "JFormDesigner (Project)";
	}
}
