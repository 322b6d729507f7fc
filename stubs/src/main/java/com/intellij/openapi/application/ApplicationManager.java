package com.intellij.openapi.application;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: holds the running application.
 */
public class ApplicationManager
{
	private static Application application;

	public static Application getApplication() {
		return application;
	}

	public static void setApplication( Application application ) {
		ApplicationManager.application = application;
	}
}
