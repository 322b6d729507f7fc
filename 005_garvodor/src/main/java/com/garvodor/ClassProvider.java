/*
 * Resolves and returns a Class on demand, or throws ClassNotFoundException.
 */
package com.garvodor;

public interface ClassProvider {
	public Class<?> resolveClass() throws ClassNotFoundException;
}
