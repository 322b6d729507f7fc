package com.garvodor;

/**
 * The texts of the IntelliJ IDEA GridLayout handler's component menu: the group names by index.
 */
class ValueProviders
{
	private static final String[] GROUP_NAMES = {
		"Fill",
		"Anchor",
	};

	private ValueProviders() {
	}

	static String get( int index ) {
		return GROUP_NAMES[index];
	}
}
