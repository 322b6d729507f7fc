package com.garvodor;

/**
 * Property accessor that gets/sets a value.
 */
public interface PropertyAccessor
{
	/**
	 * Returns the value of the property.
	 */
	Object getValue();

	/**
	 * Sets the given value to the property.
	 */
	void setValue(ComponentNode context, Object value);
}
