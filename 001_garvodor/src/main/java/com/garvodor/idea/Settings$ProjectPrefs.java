/*
 * IntelliJ persists these project settings as component JFormDesignerProjectSettings in
 * jformdesigner.xml. The constructor passes the Project unchanged to JFormProjectConfiguration,
 * which supplies all behavior.
 */
package com.garvodor.idea;

import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.garvodor.JFormProjectConfiguration;

@State(
	name = "JFormDesignerProjectSettings",
	storages = @Storage( "jformdesigner.xml" ) )
public class Settings$ProjectPrefs extends JFormProjectConfiguration
{
	public Settings$ProjectPrefs( Project project )
	{
		super( project );
	}
}
