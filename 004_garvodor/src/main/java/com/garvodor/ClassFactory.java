package com.garvodor;

/**
 * A factory for class values.
 *
 */
public interface ClassFactory {
	/**
	 * Throws ClassNotFoundException when the class cannot be resolved.
	 */
	Class<?> createValue() throws ClassNotFoundException;
}
