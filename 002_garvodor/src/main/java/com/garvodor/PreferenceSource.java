package com.garvodor;

/**
 * Has no members; it only marks implementing types.
 */
public interface PreferenceSource
{
	// marker interface
}
