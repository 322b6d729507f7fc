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
}
