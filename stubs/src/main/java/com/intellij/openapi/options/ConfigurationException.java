package com.intellij.openapi.options;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: settings that cannot be applied.
 */
public class ConfigurationException
	extends Exception
{
	public ConfigurationException( String message ) {
		super( message );
	}
}
