package com.intellij.openapi.application;

import com.intellij.openapi.util.BuildNumber;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the version of the stand-in host.
 */
public class ApplicationInfo
{
	private static final ApplicationInfo instance = new ApplicationInfo();

	private final BuildNumber build = new BuildNumber( "SI", 223, 0 );

	public static ApplicationInfo getInstance() {
		return instance;
	}

	public BuildNumber getBuild() {
		return build;
	}

	public String getMajorVersion() {
		return "2022";
	}

	public String getMinorVersion() {
		return "3";
	}

	public String getVersionName() {
		return "Stand-in IDE";
	}
}
