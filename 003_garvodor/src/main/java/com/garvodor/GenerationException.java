package com.garvodor;

/**
 * Thrown when the check whether code generation is allowed fails.
 */
public class GenerationException
	extends Exception
{
	public GenerationException( String message ) {
		super( message );
	}
}
