package com.garvodor;

/**
 * Interface for supplying values.
 *
 */
public interface ValueSupplier {
	/**
	 * Get value.
	 *
	 * @return value
	 */
	Object get();
}
