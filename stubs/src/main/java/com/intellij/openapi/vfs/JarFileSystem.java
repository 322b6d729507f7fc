package com.intellij.openapi.vfs;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the names of jar URLs.
 */
public class JarFileSystem
{
	public static final String PROTOCOL = "jar";
	public static final String JAR_SEPARATOR = "!/";
}
