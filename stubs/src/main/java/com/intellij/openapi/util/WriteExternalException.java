package com.intellij.openapi.util;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: settings that cannot be written.
 */
public class WriteExternalException
	extends RuntimeException
{
	public WriteExternalException() {
	}

	public WriteExternalException( String message ) {
		super( message );
	}
}
