/*
 * Resolves a value for an owner's source path and property name.
 */
package com.garvodor;

public interface ValueResolver2
{
	public Object resolve(Object owner, String sourcePath, String propertyName, boolean useLastType);
}
