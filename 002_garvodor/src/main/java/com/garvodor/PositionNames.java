package com.garvodor;

/**
 * Names of the action groups that set the position of a child in a slot layout (shown as the
 * group's menu and tool bar label), by id.
 */
class PositionNames
{
	/**
	 * Id 0: the group of BorderLayout's positions (CENTER, NORTH, ...).
	 */
	private static final String[] names = {
		"Position",
	};

	static String getName( int id ) {
		return names[id];
	}
}
