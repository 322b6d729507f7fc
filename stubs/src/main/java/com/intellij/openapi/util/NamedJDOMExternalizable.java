package com.intellij.openapi.util;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a component that stores its settings in a file of its own.
 */
public interface NamedJDOMExternalizable
	extends JDOMExternalizable
{
	/**
	 * The name of the settings file (without ".xml") in the host's options folder.
	 */
	String getExternalFileName();
}
