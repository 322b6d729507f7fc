/*
 * Single-method interface for anything that supplies one value as an Object.
 */
package com.garvodor;

public interface ValueProvider {
	public Object getValue();
}
