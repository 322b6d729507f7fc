/*
 * Declares one operation that takes an array of form change events and a Runnable.
 */
package com.garvodor;

public interface BatchRunner {
	public void runAll(FormChangeEvent[] events, Runnable run);
}
