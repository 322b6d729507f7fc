package com.garvodor;

/**
 * The marker value of a property editor that has no value (see {@link HelpProvider#NO_VALUE}).
 */
class NoValueMarker
{
	@Override
	public String toString() {
		return "(no value)";
	}
}
