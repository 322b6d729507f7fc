package com.intellij.openapi.application;

import java.io.File;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the folders of the stand-in host (system property idea.config.path).
 */
public class PathManager
{
	public static String getConfigPath() {
		return System.getProperty( "idea.config.path",
			System.getProperty( "user.home" ) + File.separator + ".stand-in-ide" + File.separator + "config" );
	}

	public static String getOptionsPath() {
		return getConfigPath() + File.separator + "options";
	}

	public static File getOptionsFile( String fileName ) {
		return new File( getOptionsPath(), fileName + ".xml" );
	}

	public static String getPluginsPath() {
		return System.getProperty( "idea.plugins.path", getConfigPath() + File.separator + "plugins" );
	}

	public static String getPreInstalledPluginsPath() {
		return System.getProperty( "idea.home.path", getConfigPath() ) + File.separator + "plugins";
	}
}
