package com.intellij.util;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a refused change of the code model.
 */
public class IncorrectOperationException
	extends RuntimeException
{
	public IncorrectOperationException() {
	}

	public IncorrectOperationException( String message ) {
		super( message );
	}
}
