package com.garvodor;

/**
 * Checks a value that the user types into a property editor before it is applied.
 */
public interface Choices<T>
{
	/**
	 * Returns the result of the check; its severity tells whether the value may be applied.
	 */
	Status validate( T value );
}
