package com.garvodor;

import java.text.MessageFormat;

/**
 * The texts of the property editors (value options and parse errors, component references,
 * characters, classes). The id of a text is its group's base plus its index in the group.
 * <p>
 * The 003 property editors call this table {@code MessageBundle}; that name belongs to the
 * properties table's texts (another table with other ids).
 */
class PropertyEditorMessages
{
	private static final String[] VALUE_MESSAGES = {
		null,	// 0: no caller shows it
		"(default)",
		null,	// 2: third choice of FormValueUtils.confirmAndRun; no caller asks for three choices
		"(null)",
		null,
		"Expected values for {0}.",
		"Missing value for {0}.",
		"\"{0}\" is not a valid integer.",
		"\"{0}\" is not a valid number.",
	};

	private static final String[] REFERENCE_MESSAGES = {
		"(none)",
		"(component not found)",
	};

	private static final String[] CHARACTER_MESSAGES = {
		"\"{0}\" is not a hexadecimal character code.",
		"\"{0}\" is not a single character.",
	};

	private static final String[] CLASS_MESSAGES = {
		"Choose Class",
		"Select",
		"Class:",
		"Class \"{0}\" can not be loaded.",
	};

	private static final String[][] MESSAGE_TABLE = {
		VALUE_MESSAGES,         //    0
		REFERENCE_MESSAGES,     //  256
		null,                   //  512
		CHARACTER_MESSAGES,     //  768
		CLASS_MESSAGES,         // 1024
	};

	static String getMessage( int id ) {
		return MESSAGE_TABLE[id >> 8][id & 0xff];
	}

	static String getMessage( int id, Object... arguments ) {
		return MessageFormat.format( getMessage( id ), arguments );
	}
}
