package com.garvodor;

import javax.swing.Action;

/**
 * Strings of the column/row header actions and dialogs of the grid layouts, looked up by category
 * (high byte) and index (low byte).
 */
class ActionUtils
{
	static final int CATEGORY_DELETE_CONTENTS         = 0x400;
	static final int CATEGORY_SPLIT_ROW               = 0x500;
	static final int CATEGORY_SPLIT_COLUMN            = 0x600;
	static final int CATEGORY_LINE_DIALOG             = 0x1400;

	static final int COLUMN_PROPERTIES_TITLE          = CATEGORY_LINE_DIALOG + 0;
	static final int ROW_PROPERTIES_TITLE             = CATEGORY_LINE_DIALOG + 1;
	private static final String[] LINE_DIALOG_TITLES  = {
		"Column Properties",
		"Row Properties",
	};

	private static final String[][] ALL_STRINGS = new String[(CATEGORY_LINE_DIALOG >> 8) + 1][];
	static {
		ALL_STRINGS[CATEGORY_DELETE_CONTENTS >> 8] = new String[] { "Delete Components" };
		ALL_STRINGS[CATEGORY_SPLIT_ROW >> 8] = new String[] { "Split Row" };
		ALL_STRINGS[CATEGORY_SPLIT_COLUMN >> 8] = new String[] { "Split Column" };
		ALL_STRINGS[CATEGORY_LINE_DIALOG >> 8] = LINE_DIALOG_TITLES;
	}

	/**
	 * Sets the action's text.
	 */
	static void configure( Action action, int id ) {
		action.putValue( Action.NAME, getString( id ) );
	}

	static String getString( int id ) {
		return ALL_STRINGS[id >> 8][id & 0xff];
	}
}
