/*
 * Holds one boolean, set at construction and read through isEnabled.
 */
package com.garvodor;

/**
 * Holds a boolean flag.
 *
 */
public class FlagHolder implements Sentinel {
	boolean enabled;
	
	public FlagHolder(boolean enabled) {
		this.enabled = enabled;
	}
	
	public boolean isEnabled(){
		return enabled;
	}
}
