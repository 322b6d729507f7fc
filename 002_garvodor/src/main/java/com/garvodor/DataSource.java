package com.garvodor;

import java.util.prefs.Preferences;

/**
 * A source of preferences in a hierarchy (e.g. workspace, project, folder): settings stores
 * live at the first source, going up through the parents, that holds them.
 */
public interface DataSource
	extends ProjectContext
{
	/**
	 * The parent source, or null for the topmost source.
	 */
	DataSource getParent();

	/**
	 * The preferences of this source, or null if it has none.
	 */
	Preferences getPreferences();
}
