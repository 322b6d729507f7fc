package com.garvodor;

/**
 * How the properties table groups and orders its rows (stored by ordinal in the preferences).
 */
public enum SortMode
{
	/** grouped by category */
	CATEGORY,
	/** grouped by the class that defines the property */
	DEFINING_TYPE,
	/** not grouped, sorted by name */
	ALPHABETIC
}
