/*
 * Maps integer ids to fixed strings. The high byte of an id selects a table in ALL_STRINGS and the
 * low byte selects an entry in it. The varargs getString formats the pattern it finds with
 * MessageFormat, and setLabels passes five consecutive entries to an action.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Strings for column/row templates, looked up by category (high byte) and index (low byte).
 *
 */
class GridLayoutStrings
{
	static final int CATEGORY_NONE                    = 0x000;
	static final int CATEGORY_BASE                    = 0x100;
	static final int CATEGORY_GRID                    = 0x200;
	static final int CATEGORY_CUSTOM                  = 0x500;
	static final int CATEGORY_CUSTOM_END              = 0x600;

	static final int TEMPLATE_NONE                    = CATEGORY_NONE + 0;
	static final int TEMPLATE_DEFAULT                 = CATEGORY_NONE + 1;
	private static final String[] TEMPLATE_GROUP_NAMES = {
		"Templates",
		"Other"
	};
	static final int TEMPLATE_TEMPLATES              = CATEGORY_BASE + 0;
	static final int TEMPLATE_OTHER                   = CATEGORY_BASE + 1;

	private static final String[] ERROR_MESSAGES      = {
		"At least {0} columns required.",
		"At least {0} rows required."
	};

	static final int MSG_ADD_TEMPLATE                 = CATEGORY_GRID + 0;
	static final int MSG_EDIT_TEMPLATE                = CATEGORY_GRID + 1;
	static final int MSG_INVALID_IDENTIFIER           = CATEGORY_GRID + 2;
	static final int MSG_IDENTIFIER_CHANGED           = CATEGORY_GRID + 3;
	static final int MSG_IDENTIFIER_USED              = CATEGORY_GRID + 4;
	static final int MSG_COPY_CLIPBOARD               = CATEGORY_GRID + 5;
	private static final String[] DIALOG_TITLES       = {
		"Add Custom Column/Row Template",
		"Edit Custom Column/Row Template",
		"\"{0}\" is not a valid identifier. Only letters and digits are allowed.",
		"You have changed the identifier from \"{0}\" to \"{1}\".\n\n" +
		"Note that the identifier is stored in form files. Existing form files will not be updated.\n\n" +
		"Do you want to change the identifier?",
		"The identifier \"{0}\" is already used. Please choose an unique identifier.",
		"&Copy to Clipboard",
	};

	/**
	 * Every entry after the first is null, so setLabels on either table passes "Properties..."
	 * followed by four nulls.
	 */
	private static final String[] MENU_LABELS         = { "Properties...", null, null, null, null, null };
	private static final String[] MENU_LABELS_ALT     = { "Properties...", null, null, null, null, null };

	/**
	 * The array index is the category byte. Slots 3 and 4 are null, so any id from 0x300 to 0x4ff
	 * throws a NullPointerException.
	 */
	private static final String[][] ALL_STRINGS  = {
		TEMPLATE_GROUP_NAMES,
		ERROR_MESSAGES,
		DIALOG_TITLES,
		null,
		null,
		MENU_LABELS,
		MENU_LABELS_ALT
	};

	static String getString( int id ) {
		// For example, 0x203 shifts to table 2, DIALOG_TITLES, and masks to entry 3, the
		// identifier-change question. An entry past the end of its table throws
		// ArrayIndexOutOfBoundsException.
		return ALL_STRINGS[id >> 8][id & 0xff];
	}

	static String getString( int key, Object... arguments ) {
		// MessageFormat fills placeholders such as {0} from the arguments and treats single quotes
		// in the pattern as quoting.
		return MessageFormat.format( getString( key ), arguments );
	}

	static void setLabels( SharedAction action, int key ) {
		action.configure(
				getString( key + 0 ),
				getString( key + 1 ),
				getString( key + 2 ),
				getString( key + 3 ),
				getString( key + 4 ) );
	}
}
