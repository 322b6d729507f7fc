package com.garvodor;

/**
 * Provides an array of {@link EventEntry}.
 */
public interface HasEventArray {
	/**
	 * Returns all event entries together as one array.
	 */
	public EventEntry[] getEventArray();
}
