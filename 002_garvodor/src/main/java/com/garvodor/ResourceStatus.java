package com.garvodor;

/**
 * A preference form panel as a preference page drives it: exists() stores the panel's values,
 * reload() resets the controls to the defaults and release() reverts them to the stored values.
 */
public interface ResourceStatus
{
	/**
	 * Stores the values of the panel; returns true when they were stored.
	 */
	boolean exists();

	boolean canRead();

	boolean isModified();

	/**
	 * Returns false when the panel has no defaults to reload.
	 */
	boolean isLoaded();

	void reload();

	void release();
}
