package com.garvodor;

/**
 * Strings of the column/row dialogs of the grid layouts, looked up by category (high byte) and
 * index (low byte).
 */
class ActionUtils
{
	static final int CATEGORY_LINE_DIALOG             = 0x1400;

	static final int COLUMN_PROPERTIES_TITLE          = CATEGORY_LINE_DIALOG + 0;
	static final int ROW_PROPERTIES_TITLE             = CATEGORY_LINE_DIALOG + 1;
	private static final String[] LINE_DIALOG_TITLES  = {
		"Column Properties",
		"Row Properties",
	};

	private static final String[][] ALL_STRINGS = new String[(CATEGORY_LINE_DIALOG >> 8) + 1][];
	static {
		ALL_STRINGS[CATEGORY_LINE_DIALOG >> 8] = LINE_DIALOG_TITLES;
	}

	static String getString( int id ) {
		return ALL_STRINGS[id >> 8][id & 0xff];
	}
}
