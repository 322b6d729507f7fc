package com.garvodor;

import java.awt.Component;

/**
 * Interface to a module that handles opening project settings.
 */
public interface ProjectSettingsHandler
{
	/**
	 * Returns the project name shown in the configure link if a bean is present.
	 */
	String getProjectName();

	/**
	 * Returns the project name shown in the configure link if no bean is present, or null.
	 */
	String getDefaultProjectName();

	/**
	 * Called by the configure link when the panel has a bean; createProject is called otherwise.
	 * During either call the shared handler is null.
	 */
	void openProject( Component projectPanel, String name );

	void createProject( Component projectPanel, String name );

	boolean isAvailable();
}
