package com.garvodor;

import java.awt.Component;

/**
 * Settings link handler used to open project settings of project or default settings of IDE.
 */
public interface SettingsLinkHandler
{
	String getProjectTitle();

	/**
	 * May return null; the panel then hides its link when there is no model.
	 */
	String getDefaultTitle();

	void openProjectSettings( Component controller, String panelName );

	void openDefaultSettings( Component controller, String panelName );

	boolean isLinkEnabled();
}
