package com.intellij.psi.codeStyle;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: finds the code style of a project.
 */
public class CodeStyleSettingsManager
{
	private static final Key<CodeStyleSettings> KEY = Key.create( "CodeStyleSettings" );
	private static final CodeStyleSettings defaultSettings = new CodeStyleSettings();

	/**
	 * The settings of the project, or the default settings for null.
	 */
	public static synchronized CodeStyleSettings getSettings( Project project ) {
		if( project == null )
			return defaultSettings;
		CodeStyleSettings settings = project.getUserData( KEY );
		if( settings == null ) {
			settings = new CodeStyleSettings();
			project.putUserData( KEY, settings );
		}
		return settings;
	}
}
