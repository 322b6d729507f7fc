package com.garvodor;

import java.text.MessageFormat;

class Messages
{
	static final int NO_SOURCE_FOLDERS_KEY			= 0;

	/**
	 * The high byte of a key selects the block in ALL_MESSAGES, and the low byte selects the index
	 * within it.
	 */
	static final int NEW_ITEM_BASE					= 256;
	static final int DEFAULT_BASE					= 0;

	private static final String[] SOURCE_FOLDER_MESSAGES = {
		// NO_SOURCE_FOLDERS_KEY
		"Project does not have source folders.",
	};

	static final int NEW_ITEM_BASE_2 					= 256;
	/**
	 * 257 >> 8 = 1 selects NEW_ITEM_MESSAGES, and 257 & 0xff = 1 selects "New {0}". Index 0 of
	 * that block is "(new...)".
	 */
	static final int NEW_ITEM_TITLE_KEY            	= NEW_ITEM_BASE_2 + 1;
	static final int NEW_ITEM_HINT_KEY             	= NEW_ITEM_BASE_2 + 2;
	static final int NEW_ITEM_PROMPT_KEY           	= NEW_ITEM_BASE_2 + 3;
	static final int NEW_ITEM_NOT_FOUND_KEY			= NEW_ITEM_BASE_2 + 4;

	private static final String[] NEW_ITEM_MESSAGES = {
		"(new...)",

		// NEW_ITEM_TITLE_KEY
		"New {0}",

		// NEW_ITEM_HINT_KEY
		"Add new {0} to form",

		// NEW_ITEM_PROMPT_KEY
		"Select the class name of a {0} that you want to add to the form.",

		// NEW_ITEM_NOT_FOUND_KEY
		"JavaBean",
	};

	/**
	 * Array position must equal the block number in the keys' high byte.
	 */
	private static final String[][] ALL_MESSAGES = {
		SOURCE_FOLDER_MESSAGES,
		NEW_ITEM_MESSAGES,
	};

	static String getString( int key ) {
		return ALL_MESSAGES[key >> 8][key & 0xff];
	}

	/**
	 * MessageFormat replaces {0} with the first argument.
	 */
	static String getFormattedString( int key, Object... args ) {
		String text = getString( key );
		return MessageFormat.format( text, args );
	}
}
