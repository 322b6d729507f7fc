package com.garvodor;

/**
 * Get/set layout manager values.
 */
public interface ValueEditor {


	/**
	 * Get layout manager value.
	 *
	 * @return the value
	 */
	Object getValue();

	/**
	 * Set layout manager value.
	 *
	 * @param container the container of the layout manager
	 * @param value the value
	 */
	void setValue(ComponentWrapper2 container, Object value);
}
