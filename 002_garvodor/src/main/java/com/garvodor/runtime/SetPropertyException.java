package com.garvodor.runtime;

/**
 * Exception thrown, when an exception occured within a function during component
 * property injection.
 */
public class SetPropertyException
	extends Exception
{
	/** Name of the component throwing these exceptions. */
	private final String compName;
	/** the exceptions thrown from the property functions. */
	private final Exception[] exceptions;

	/**
	 * exceptions collects every failure for the component named by compName.
	 */
	public SetPropertyException( String compName, String message, Exception[] exceptions ) {
		super( message );
		this.compName = compName;
		// The array is stored as passed, not copied. getExceptions returns this same array.
		this.exceptions = exceptions;
	}

	/**
	 * Name of the componenet for which this error was thrown.
	 */
	public String getCompName() {
		return compName;
	}

	/**
	 * All exceptions that were thrown during property injection.
	 */
	public Exception[] getExceptions() {
		return exceptions;
	}
}
