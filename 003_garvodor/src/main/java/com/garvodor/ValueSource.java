/*
 * Declares one method that returns a value as a plain Object, which callers must cast themselves.
 */
package com.garvodor;

public interface ValueSource
{
	Object getValue();
}
