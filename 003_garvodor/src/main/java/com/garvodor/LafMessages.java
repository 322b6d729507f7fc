/*
 * Holds the look-and-feel message texts and looks them up by an integer key. The key's high bits
 * select a page and its low eight bits select an index. Formatted messages fill the {0} and {1}
 * placeholders through MessageFormat.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Look and Feel related messages.
 */
class LafMessages {
	private static final int FIRST_INDEX = 0;
	/**
	 * Each constant is an index into the single page, so its value is also its key.
	 */
	static final int TITLE_INDEX              = FIRST_INDEX + 0;
	static final int JAR_MISSING_INDEX        = FIRST_INDEX + 1;
	static final int CREATE_FAILED_INDEX      = FIRST_INDEX + 2;
	static final int RESTART_HINT_INDEX       = FIRST_INDEX + 3;
	static final int PROBLEM_TITLE_INDEX      = FIRST_INDEX + 4;
	static final int LOAD_FAILED_DETAIL_INDEX = FIRST_INDEX + 5;
	static final int LOAD_FAILED_INDEX        = FIRST_INDEX + 6;

	private static final String[] MESSAGES = {
		"Change Look and Feel",
		"JAR file \"{0}\" for Look and Feel \"{1}\" does not exist.",
		"Failed to create Look and Feel \"{0}\".\n\n{1}.",
		"Please restart JFormDesigner in order to enable the changes to the Look and Feels.",
		"Look and Feel problem",
		"Failed to load the look and feel related class \"{0}\". This may happen if a bean uses its own UI delegates.\n\n",
		"Failed to load the look and feel related class \"{0}\"."
	};

	/**
	 * There is only one page, so only keys below 256 resolve.
	 */
	private static final String[][] MESSAGE_PAGES = {
		MESSAGES
	};

	static String getMessage(int key) {
		// For key 5, 5 >> 8 gives page 0 and 5 & 0xff gives index 5.
		return MESSAGE_PAGES[key >> 8][key & 0xff];
	}

	static String formatMessage(int key, Object... args) {
		return MessageFormat.format(getMessage(key), args);
	}

	static void initTexts(BaseAction actionTexts, int key) {
		// This reads five consecutive messages starting at key, so key + 4 must stay within the
		// page. With seven messages, that allows keys 0 to 2.
		actionTexts.configure(getMessage(key), getMessage(key + 1), getMessage(key + 2),
			getMessage(key + 3), getMessage(key + 4));
	}
}
