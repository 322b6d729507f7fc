/*
 * Maps int string ids to built-in English strings: the upper bits of an id select a string group
 * and the low eight bits an index within it. getFormattedString fills {0}-style placeholders
 * through MessageFormat, and addButtons configures a BaseAction from five consecutive ids.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Strings of the JFormDesigner.
 *
 */
class ResourceStrings
{
	/**
	 * Group bases are multiples of 0x100, so id >> 8 yields the group's index in allStrings, e.g.
	 * 0x500 >> 8 = 5.
	 */
	static final int     GROUP_TEMPLATE_GROUPS           = 0x000;
	static final int     GROUP_MESSAGES                  = 0x100;
	static final int     GROUP_TEMPLATE_DIALOG           = 0x200;
	static final int     GROUP_POPUP_MENU                = 0x500;
	static final int     GROUP_POPUP_MENU_COPY           = 0x600;

	static final int       TEMPLATES                     = GROUP_TEMPLATE_GROUPS + 0;
	static final int       OTHER                         = GROUP_TEMPLATE_GROUPS + 1;
	private static final String[] templateGroupNames = {
		"Templates",
		"Other",
	};

	static final int       MSG_MIN_COLUMNS               = GROUP_MESSAGES + 0;
	static final int       MSG_MIN_ROWS                  = GROUP_MESSAGES + 1;
	private static final String[] messageTemplates = {
		"At least {0} columns required.",
		"At least {0} rows required.",
	};

	// strings of the "Custom Column/Row Template" dialog
	static final int       ADD_TEMPLATE_TITLE            = GROUP_TEMPLATE_DIALOG + 0;
	static final int       EDIT_TEMPLATE_TITLE           = GROUP_TEMPLATE_DIALOG + 1;
	static final int       INVALID_IDENTIFIER            = GROUP_TEMPLATE_DIALOG + 2;
	static final int       IDENTIFIER_CHANGED            = GROUP_TEMPLATE_DIALOG + 3;
	static final int       IDENTIFIER_USED               = GROUP_TEMPLATE_DIALOG + 4;
	static final int       COPY_TO_CLIPBOARD             = GROUP_TEMPLATE_DIALOG + 5;
	/**
	 * Entry order must match the offsets of the id constants above, e.g. COPY_TO_CLIPBOARD = 0x205
	 * reads index 5.
	 */
	private static final String[] dialogStrings = {
		"Add Custom Column/Row Template",
		"Edit Custom Column/Row Template",
		"\"{0}\" is not a valid identifier. Only letters and digits are allowed.",
		"You have changed the identifier from \"{0}\" to \"{1}\".\n" +
		"\n" +
		"Note that the identifier is stored in form files. Existing form files will not be updated.\n" +
		"\n" +
		"Do you want to change the identifier?",
		"The identifier \"{0}\" is already used. Please choose an unique identifier.",
		"&Copy to Clipboard",
	};

	private static final String[] popupMenuLabels = {
		"Properties...",
		null,  null,  null,  null,  null,
	};
	private static final String[] popupMenuLabelsCopy = {
		"Properties...",
		null,  null,  null,  null,  null,
	};

	// indexed by the upper bits of a string id
	private static final String[][] allStrings = {
		templateGroupNames,
		messageTemplates,
		dialogStrings,
		null,
		null,
		popupMenuLabels,
		popupMenuLabelsCopy,
	};

	/**
	 * Example: EDIT_TEMPLATE_TITLE = 0x201 gives allStrings[2][1], "Edit Custom Column/Row
	 * Template".
	 */
	static String getString(int id) {
		return allStrings[id >> 8][id & 0xff];
	}

	static String getFormattedString(int id, Object... args) {
		// Example: MSG_MIN_COLUMNS with argument 3 gives "At least 3 columns required."
		return MessageFormat.format(getString(id), args);
	}

	/**
	 * Reads the five ids base to base+4 in order, e.g. GROUP_POPUP_MENU reads the first five
	 * popupMenuLabels entries.
	 */
	static void addButtons(BaseAction actionTexts, int base) {
		actionTexts.configure(
			getString(base + 0),
			getString(base + 1),
			getString(base + 2),
			getString(base + 3),
			getString(base + 4));
	}
}
