package com.garvodor;

/**
 * A simple function like interface but with no input parameters.
 */
public interface Supplier
{
	/**
	 * Returns a value.
	 */
	Object get();
}
