package com.intellij.openapi.project;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: keeps the open projects.
 */
public class ProjectManager
{
	private static final ProjectManager instance = new ProjectManager();

	private final List<Project> openProjects = new ArrayList<>();

	public static ProjectManager getInstance() {
		return instance;
	}

	public Project[] getOpenProjects() {
		return openProjects.toArray( new Project[openProjects.size()] );
	}

	public void projectOpened( Project project ) {
		openProjects.add( project );
	}

	public void projectClosed( Project project ) {
		openProjects.remove( project );
	}
}
