package com.intellij.openapi.components;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: looks up application and project services.
 */
public class ServiceManager
{
	public static <T> T getService( Class<T> serviceClass ) {
		return ApplicationManager.getApplication().getService( serviceClass );
	}

	public static <T> T getService( Project project, Class<T> serviceClass ) {
		return project.getService( serviceClass );
	}
}
