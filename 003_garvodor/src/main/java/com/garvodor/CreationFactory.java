package com.garvodor;

/**
 * Provides the object for a creation request.
 */
public interface CreationFactory
{
	/**
	 * Returns the object a creation request adds.
	 */
	Object createObject();

    Object getObjectType();
}
