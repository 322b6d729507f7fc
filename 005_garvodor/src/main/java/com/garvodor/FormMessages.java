package com.garvodor;

import java.text.MessageFormat;

/**
 * Message keys and English message strings.
 * The high byte of a key selects the string table, the low byte the entry.
 */
class FormMessages {
	static final int FORMAT_FILE_ID = 0x0000;
	static final int FORMAT_KEY = FORMAT_FILE_ID; // name
	static final int FORMAT_DESCRIPTION_KEY = FORMAT_KEY+1;
	private static final String[] FORMAT_STRINGS = {
		"Form file format", "The format used to persist the form.",
		null, null, null, null, null, null, null, null,
		"Set Component Names", "If true, invokes java.awt.Component.setName() on all components of the form.",
	};

	static final int GROUP_BUTTONS_BASE = 0x0100;
	static final int GROUP_BUTTONS_KEY = GROUP_BUTTONS_BASE+6;
	static final int GROUP_BUTTONS_HELPKEY = GROUP_BUTTONS_KEY+1;
	private static final String[] GROUP_BUTTONS_STRINGS = {
		"Group Buttons", null, null, null, null,
		null, "Group Buttons", "There is only one button selected. Please select all buttons that you want group.",
	};

	static final int UNGROUP_BUTTONS_BASE = 0x0200;
	private static final String[] UNGROUP_BUTTONS_STRINGS = {
		"Ungroup Buttons", null, null, null, null, null,
	};

	/**
	 * Index 10 of FORMAT_STRINGS, which is "Set Component Names". Entry 11 holds its help text.
	 */
	static final int SET_COMPONENT_NAMES_KEY = FORMAT_KEY + 10;
	static final int SET_COMPONENT_NAMES_HELP_KEY = SET_COMPONENT_NAMES_KEY + 1;

	static final int CONTAINER_DELEGATE_ERROR = 0x0a00;
	private static final int CONTAINER_DELEGATE_BASE = 0x0a00;
	private static final String[] CONTAINER_DELEGATE_STRINGS = {
		"Failed to invoke method {0}.{1}() to get the container delegate.",
	};

	private static final String[][]MESSAGE_TABLE = {
		FORMAT_STRINGS, GROUP_BUTTONS_STRINGS, UNGROUP_BUTTONS_STRINGS, null, null,
		null, null, null, null, null, CONTAINER_DELEGATE_STRINGS,
	};

	/**
	 * Looks up a message.
	 *
	 * @param key the message key
	 */
	static String lookup( int key ) {
		// The high byte indexes MESSAGE_TABLE and the low byte the entry. For example, 0x0106
		// gives table 1, entry 6 ("Group Buttons"), and 0x0a00 gives table 10, entry 0. A null
		// table throws NullPointerException, and an index past either array throws
		// ArrayIndexOutOfBoundsException.
		return MESSAGE_TABLE[key>>8][key&0xFF];
	}

	/**
	 * Formats a message with parameters using {@link MessageFormat}.
	 *
	 * @param key the message key
	 */
	static String format( int key, Object... args ) {
		return MessageFormat.format( lookup( key ), args );
	}


	/**
	 * Helper method to configure the given {@code action} with strings for the given {@code key}.
	 * @param action the action to configure
	 * @param key the key for the strings
	 *
	 * @see #lookup(int)
	 */
	static void addStrings( BaseAction action, int key ) {
		// Reads five consecutive entries starting at key. Each entry may be null, but all five
		// indexes must lie inside the table.
		action.configure( lookup( key ), lookup( key+1 ), lookup( key+2 ), lookup( key+3 ), lookup( key+4 ) );
	}
}
