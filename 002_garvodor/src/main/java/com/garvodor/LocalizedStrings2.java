package com.garvodor;

import java.text.MessageFormat;

/**
 * Table of localized strings.
 */
class LocalizedStrings2
{
	// base constants for the string groups
	private static final int FIRST_TABLE_BASE = 0 * 256;
	/**
	 * Each ID keeps its table index in bits 8 and up and its string index in the low 8 bits. So a
	 * table holds at most 256 strings.
	 */
	private static final int SECOND_TABLE_BASE = 1 * 256;
	private static final int LOCALE_TABLE_BASE = 3 * 256;
	private static final int HINT_TABLE_BASE = 4 * 256;
	private static final int PROPERTY_TABLE_BASE = 5 * 256;

	// constants for modifier group labels (first table)
	static final int MODIFIER_CLASS_GROUP = FIRST_TABLE_BASE + 0;
	/**
	 * IDs are positions in MODIFIER_LABELS, so the constants and the array must stay in the same
	 * order.
	 */
	static final int MODIFIER_NESTED_CLASS_GROUP = FIRST_TABLE_BASE + 1;
	static final int MODIFIER_VARIABLE_GROUP = FIRST_TABLE_BASE + 2;
	static final int MODIFIER_EVENT_HANDLER_GROUP = FIRST_TABLE_BASE + 3;

	private static final String[] MODIFIER_LABELS = new String[] {
		"Class Modifiers",
		"Nested Class Modifiers",
		"Variable modifiers",
		"Event handler modifiers",
	};

	// constants for template dialog labels (second table)
	static final int NEW_TEMPLATE =						SECOND_TABLE_BASE + 0;
	static final int EMPTY_TEMPLATE =					SECOND_TABLE_BASE + 1;
	static final int INVALID_CLASS_NAME =				SECOND_TABLE_BASE + 2;
	static final int TEMPLATE_EXISTS =					SECOND_TABLE_BASE + 3;
	static final int RESET_TEMPLATE =					SECOND_TABLE_BASE + 4;
	static final int EDIT_TEMPLATE_CLASS =				SECOND_TABLE_BASE + 5;
	static final int SUPERCLASS =						SECOND_TABLE_BASE + 6;
	static final int CHOOSE_SUPERCLASS =				SECOND_TABLE_BASE + 7;
	static final int SELECT_SUPERCLASS_NAME =			SECOND_TABLE_BASE + 8;

	private static final String[] TEMPLATE_LABELS = new String[] {
		"New Template",
		"(empty)",
		"\"{0}\" is not a valid class name.",
		"A template for the class \"{0}\" already exists.",
		"Reset the selected template to the default?",
		"Edit Template Class",
		"Superclass",
		"Choose a superclass",
		"Select the class name of the superclass for the template.",
	};

	// constants for the locale combo box (fourth table)
	static final int NO_LOCALE =						LOCALE_TABLE_BASE + 0;
	static final int LOCALE_TOOLTIP =					LOCALE_TABLE_BASE + 1;

	private static final String[] LOCALE_LABELS = new String[] {
		"(no locale)",
		"Locale of the form's texts",
	};

	// constants for hints (fifth table)
	static final int HINT_KEY =							HINT_TABLE_BASE + 20;

	private static final String[] HINT_LABELS = new String[HINT_KEY - HINT_TABLE_BASE + 1];
	static {
		HINT_LABELS[HINT_KEY - HINT_TABLE_BASE] = "garvodor.hint";
	}

	// constants for system property names (sixth table)
	static final int VERSION_PROPERTY =					PROPERTY_TABLE_BASE + 0;

	private static final String[] PROPERTY_NAMES = new String[] {
		"garvodor.version",
	};

	/**
	 * The position of each table here must equal its base divided by 256.
	 */
	private static final String[][] STRING_TABLES = new String[][] {
		MODIFIER_LABELS,
		TEMPLATE_LABELS,
		{},
		LOCALE_LABELS,
		HINT_LABELS,
		PROPERTY_NAMES,
	};

	/**
	 * Gets a localized string by its ID.
	 */
	static String getString(int id) {
		// An ID with no matching table or string throws ArrayIndexOutOfBoundsException.
		int tableIndex = id >> 8;
		int stringIndex = id & 0xff;

		return STRING_TABLES[tableIndex][stringIndex];
	}

	/**
	 * Gets a formatted, localized string by its ID.
	 */
	static String getFormattedString(int id, Object... arguments) {
		// Arguments fill {0}-style placeholders, e.g. INVALID_CLASS_NAME with "1abc" gives
		// "\"1abc\" is not a valid class name.".
		return MessageFormat.format(getString(id), arguments);
	}
}
