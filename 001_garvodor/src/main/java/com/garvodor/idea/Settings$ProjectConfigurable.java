package com.garvodor.idea;

import com.intellij.openapi.project.Project;
import com.garvodor.JFormProjectConfigurable;

public class Settings$ProjectConfigurable extends JFormProjectConfigurable
{
	/**
	 * Only constructor; the Project is passed unchanged to JFormProjectConfigurable.
	 */
	public Settings$ProjectConfigurable( Project project )
	{
		super( project );
	}
}
