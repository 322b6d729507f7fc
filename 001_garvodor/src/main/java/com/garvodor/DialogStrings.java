package com.garvodor;

import java.text.MessageFormat;

class DialogStrings {

	/**
	 * The base's high byte is the index into ALL_STRINGS, so 0x100 selects table 1.
	 */
	private static final int MODIFIERS_TABLE_BASE = 0x00000;
	private static final int MESSAGES_TABLE_BASE  = 0x00100;

	// Use this name to index the modifiers names.
	static final int CLASS_MODIFIERS = 0;
	static final int NESTED_CLASS_MODIFIERS = 1;
	static final int VARIABLE_MODIFIERS = 2;
	static final int EVENT_HANDLER_MODIFIERS = 3;
	
	/**
	 * The order must match CLASS_MODIFIERS to EVENT_HANDLER_MODIFIERS, which index this table
	 * directly.
	 */
	private static final String[] MODIFIER_NAMES = {
			"Class Modifiers",				// [0]
			"Nested Class Modifiers",		// [1]
			"Variable modifiers",			// [2]
			"Event handler modifiers",		// [3]
	};
	
	// Use these names to index the message strings.
	static final int NEW_TEMPLATE = MESSAGES_TABLE_BASE + 0;
	static final int EMPTY_TEMPLATE_NAME = MESSAGES_TABLE_BASE + 1;
	static final int INVALID_CLASS_NAME = MESSAGES_TABLE_BASE + 2;
	static final int TEMPLATE_EXISTS = MESSAGES_TABLE_BASE + 3;
	static final int RESET_TEMPLATE_CONFIRM = MESSAGES_TABLE_BASE + 4;
	static final int EDIT_TEMPLATE_TITLE = MESSAGES_TABLE_BASE + 5;
	static final int SUPERCLASS_LABEL = MESSAGES_TABLE_BASE + 6;
	static final int CHOOSE_SUPERCLASS_TITLE = MESSAGES_TABLE_BASE + 7;
	static final int SELECT_SUPERCLASS_MESSAGE = MESSAGES_TABLE_BASE + 8;
	
	/**
	 * The order must match the constants; for example, INVALID_CLASS_NAME is 0x102, which reads
	 * ALL_STRINGS[1][2].
	 */
	private static final String[] MESSAGES = {
		// New Template (0)
		"New Template",
		// (empty) (1)
		"(empty)",
		// {0} is not a valid class name. (2)
		"\"{0}\" is not a valid class name.",
		// A template for the class "{0}" already exists. (3)
		"A template for the class \"{0}\" already exists.",
		// Reset the selected template to the default? (4)
		"Reset the selected template to the default?",
		// Edit Template Class title (5)
		"Edit Template Class",
		// Superclass label
		"Superclass",
		// Choose superclass title
		"Choose a superclass",
		// Select superclass message
		"Select the class name of the superclass for the template.",
	};

	// The high byte of a key selects the table, the low byte the entry,
	// so each table may hold at most 256 entries.
	private static final String [][] ALL_STRINGS = {
			MODIFIER_NAMES,
			MESSAGES,
	};
	

	/**
	 * Get the text for the given key.
	 * 
	 * @param key Key to use to find the named string.
	 * @return String associated with the key.
	 */
	static String getString(int key){
		// A key outside a table's range throws ArrayIndexOutOfBoundsException.
		return ALL_STRINGS[key >> 8][key & 0xff];
	}
	
	/**
	 * Get the text for the given key, using java.text.MessageFormat to format
	 * the string.
	 * 
	 * @param key Key to use to find the named string.
	 * @param args The arguments to the {@link MessageFormat#format(String, Object[])}
	 * method.
	 * @return The string associated with the key, processed using the 
	 * <TT>java.text.MessageFormat</TT> class.
	 */
	static String getFormattedString(int key, Object... args){
		// MessageFormat treats a single quote as a quoting character, so an apostrophe in a
		// message must be doubled.
		return MessageFormat.format(getString(key), args);
	}
}
