package com.garvodor.idea;

import com.intellij.openapi.project.Project;
import com.garvodor.ProjectPluginBase;

public class JFormDesignerProjectPlugin extends ProjectPluginBase
{
	/**
	 * Only constructor, so every instance needs a Project for the base.
	 */
	public JFormDesignerProjectPlugin( Project project )
	{
		super( project );
	}
}
