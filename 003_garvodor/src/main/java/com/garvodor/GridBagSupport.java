package com.garvodor;

import javax.swing.Action;

/**
 * The texts of the GridBagLayout handler's column and row menus: the group names (by index)
 * and the names of the alignment, group, ungroup and grow actions (by id), with the group
 * action's messages.
 */
class GridBagSupport
{
	private static final String[] GROUP_NAMES = {
		"Horizontal Alignment",
		"Vertical Alignment",
		"Alignment",
		"Grow",
		"Specs",
		"More Specs",
	};

	private GridBagSupport() {
	}

	/**
	 * The name of the menu group with the given index.
	 */
	static String iconSet( int index ) {
		return GROUP_NAMES[index];
	}

	/**
	 * Gives the action the name of the id.
	 */
	static void applyStyle( Action action, int id ) {
		action.putValue( Action.NAME, getActionName( id ) );
	}

	/**
	 * The message of the id.
	 */
	static String getString( int id ) {
		switch( id ) {
			case 0x906:		return "Group Columns";
			case 0x907:		return "Group Rows";
			case 0x908:		return "Select two or more columns to give them the same width.";
			case 0x90a:		return "Select two or more rows to give them the same height.";
			default:		return null;
		}
	}

	private static String getActionName( int id ) {
		switch( id ) {
			case 0x500:		return "Left";
			case 0x600:		return "Right";
			case 0x700:
			case 0x1100:	return "Center";
			case 0x800:
			case 0x1200:	return "Fill";
			case 0x900:		return "Group";
			case 0xa00:		return "Ungroup";
			case 0xf00:		return "Top";
			case 0x1000:	return "Bottom";
			case 0x1300:	return "Baseline";
			case 0x1400:	return "Above Baseline";
			case 0x1500:	return "Below Baseline";
			case 0x1900:
			case 0x1a00:	return "Grow";
			default:		return null;
		}
	}
}
