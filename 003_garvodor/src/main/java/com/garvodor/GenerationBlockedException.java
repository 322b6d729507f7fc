package com.garvodor;

/**
 * Thrown when code generation is not allowed.
 */
public class GenerationBlockedException
	extends GenerationException
{
	public GenerationBlockedException( String message ) {
		super( message );
	}
}
