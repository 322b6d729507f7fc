/*
 * Supplies a single target object.
 */
package com.garvodor;

public interface TargetProvider {
	Object getTarget();
}
