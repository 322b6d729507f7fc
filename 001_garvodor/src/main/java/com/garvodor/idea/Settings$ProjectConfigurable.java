package com.garvodor.idea;

import com.intellij.openapi.project.Project;
import com.garvodor.ProjectConfigurableBase;

public class Settings$ProjectConfigurable extends ProjectConfigurableBase
{
	/**
	 * Only constructor; the Project is passed unchanged to ProjectConfigurableBase.
	 */
	public Settings$ProjectConfigurable( Project project )
	{
		super( project );
	}
}
