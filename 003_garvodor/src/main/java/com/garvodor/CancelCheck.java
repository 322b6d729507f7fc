package com.garvodor;

/**
 * Lets a long operation (e.g. collecting the forms to convert) ask whether the user cancelled it.
 */
public interface CancelCheck
{
	boolean isCancelled();

	/**
	 * Called for each step of the operation (for progress).
	 */
	void tick();
}
