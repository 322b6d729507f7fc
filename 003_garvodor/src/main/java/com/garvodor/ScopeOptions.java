/*
 * Settings link handler with fixed titles and links that are always enabled. Project settings open
 * the preferences dialog; default settings open a dialog for the main window's current project.
 */
package com.garvodor;

import java.awt.Component;

final class ScopeOptions
	implements SettingsLinkHandler
{
	@Override public String getProjectTitle() { return "Global"; }
	
	@Override public String getDefaultTitle() { return "Project Specific"; }
		
	@Override public boolean isLinkEnabled() { return true; }
		
	@Override public void openProjectSettings(Component context, String pageName) {
		PreferencesAction.showPreferences(context, pageName);
	}
	
	@Override public void openDefaultSettings(Component context, String pageName) {
		// Needs Launcher.mainWindow to exist already, or this line throws NullPointerException.
		ComponentDialogAction.showDialog(context, Launcher.mainWindow.getFileOpener().getProject(), pageName);
	}
}
