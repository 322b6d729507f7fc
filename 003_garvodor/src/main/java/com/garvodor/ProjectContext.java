package com.garvodor;

import java.util.prefs.Preferences;

/**
 * The settings side of a form's project: the preferences node that the project-specific
 * settings (code generation, layouts, bindings, i18n, ...) are stored under.
 * {@link FormProject} extends it with the rest of the project context.
 */
public interface ProjectContext
{
	Preferences getPreferences();

	/**
	 * The context whose settings apply where this project has none of its own (a settings
	 * page shows them while the project-specific settings are switched off):
	 * null = the application-wide settings ({@link PreferencesSettings} reads the global node).
	 */
	default ProjectContext getDefaults() {
		return null;
	}
}
