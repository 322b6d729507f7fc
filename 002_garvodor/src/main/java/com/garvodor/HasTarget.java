package com.garvodor;

/**
 * Interface for objects that report a target object through getTarget.
 */
public interface HasTarget {
	Object getTarget();
}
