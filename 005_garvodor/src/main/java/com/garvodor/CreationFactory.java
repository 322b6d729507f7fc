package com.garvodor;

/**
 * Supplies the object type and new objects for a creation request.
 */

public interface CreationFactory {
	
	/**
	 * Both values are read from the factory that a CreationRequest carries.
	 */
	Object getObjectType();
	
	Object getNewObject();
	
}
