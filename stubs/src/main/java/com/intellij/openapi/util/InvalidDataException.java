package com.intellij.openapi.util;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: stored settings that cannot be read.
 */
public class InvalidDataException
	extends RuntimeException
{
	public InvalidDataException() {
	}

	public InvalidDataException( String message ) {
		super( message );
	}
}
