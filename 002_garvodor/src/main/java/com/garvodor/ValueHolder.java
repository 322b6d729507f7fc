package com.garvodor;

/**
 * Validates the values of an input (e.g. the text of a text field).
 */
public interface ValueHolder<T>
{
	/**
	 * @return null if the value is valid; else the error or warning
	 */
	Status validate( T value );
}
