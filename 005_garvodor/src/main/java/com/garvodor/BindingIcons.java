/*
 * Turns integer keys into UI strings. The high byte of a key picks a message block in ALL_MESSAGES
 * and the low byte picks the entry in it. getString does the lookup, getFormattedString fills
 * {0}-style arguments, and setErrorMessages reads five consecutive entries to configure an action.
 */
package com.garvodor;

import java.text.MessageFormat;

public class BindingIcons
{
	// message block bases (high byte of a key selects the block)
	private static final int SELECTION_BASE			= 0;
	/**
	 * Each base is a multiple of 256, so key >> 8 yields its block's index in ALL_MESSAGES; for
	 * example 256 gives 1 and 2048 gives 8.
	 */
	private static final int GETTER_BASE			= 256;
	private static final int NAME_BASE				= 512;
	private static final int CLASS_BASE				= 768;
	private static final int LAYOUT_BASE 			= 1024;
	private static final int CONSTRAINTS_BASE 		= 1280;
	/**
	 * 1792 >> 8 is 7; index 6 (keys 1536 to 1791) holds null, so no key may fall in that range.
	 */
	private static final int GROUP_BASE 			= 1792;
	private static final int EVENTS_BASE 			= 2048;
	/**
	 * 5120 >> 8 is 20 and 5376 >> 8 is 21, matching the last two slots of ALL_MESSAGES.
	 */
	static final int EXTERNALIZE_ACTION_KEY			= 5120;
	static final int INTERNALIZE_ACTION_KEY			= 5376;

	public static final int MULTIPLE_SELECTION_KEY = SELECTION_BASE;
	private static final String[] SELECTION_MESSAGES = {
		// MULTIPLE_SELECTION_KEY
		"(multiple selection)"
	};

	static final int GET_PROPERTY_FAILED_KEY = GETTER_BASE;
	static final int GET_FIELD_FAILED_KEY = GETTER_BASE + 1;

	private static final String[] GETTER_MESSAGES = {
		// GET_PROPERTY_FAILED_KEY
		"Failed to get property \"{0}\".",

		// GET_FIELD_FAILED_KEY
		"Failed to get field \"{0}\"."
	};

	static final int NAME_KEY = NAME_BASE;
	static final int RENAME_FAILED_KEY = NAME_BASE + 1;

	private static final String[] NAME_MESSAGES = {
		// NAME_KEY
		"Name",

		// RENAME_FAILED_KEY
		"Rename failed",
	};

	static final int CLASS_KEY = CLASS_BASE;

	private static final String[] CLASS_MESSAGES = {
		// CLASS_KEY
		"Class",
	};

	static final int LAYOUT_MANAGER_KEY = LAYOUT_BASE;

	private static final String[] LAYOUT_MESSAGES = {
		// LAYOUT_MANAGER_KEY
		"Layout Manager",
	};

	static final int LAYOUT_CONSTRAINTS_KEY = CONSTRAINTS_BASE;

	private static final String[] CONSTRAINTS_MESSAGES = {
		// LAYOUT_CONSTRAINTS_KEY
		"Layout Constraints",
	};

	static final int GROUP_MEMBERS_KEY = GROUP_BASE;

	private static final String[] GROUP_MESSAGES = {
		// GROUP_MEMBERS_KEY
		"Group Members",
	};

	static final int EVENTS_KEY = EVENTS_BASE;
	static final int ADD_EVENT_TITLE_KEY = EVENTS_BASE + 1;
	static final int NO_EVENTS_KEY = EVENTS_BASE + 2;
	static final int INVALID_METHOD_NAME_KEY = EVENTS_BASE + 3;
	/**
	 * Action keys step by five because each action owns five consecutive entries read by
	 * setErrorMessages; ADD_EVENT_ACTION_KEY at index 5 spans indices 5 to 9 of EVENT_MESSAGES.
	 */
	static final int ADD_EVENT_ACTION_KEY = EVENTS_BASE + 5;
	static final int EDIT_EVENT_ACTION_KEY = EVENTS_BASE + 10;
	static final int REMOVE_EVENT_ACTION_KEY = EVENTS_BASE + 15;

	private static final String[] EVENT_MESSAGES = {
		// EVENTS_KEY
		"Events",

		// ADD_EVENT_TITLE_KEY
		"Add Event",

		// NO_EVENTS_KEY
		"The component class \"{0}\" does not provide events.",

		// INVALID_METHOD_NAME_KEY
		"\"{0}\" is not a valid Java method identifier.",

		null,

		// ADD_EVENT_ACTION_KEY
		"Add Event",
		null,
		null,
		"com/formdev/toolkit/resources/actions/add_small.png",
		null,

		// EDIT_EVENT_ACTION_KEY
		"Edit Event...",
		"Edit Event",
		null,
		null,
		null,

		// REMOVE_EVENT_ACTION_KEY
		"Remove Event",
		null,
		null,
		"com/formdev/toolkit/resources/actions/remove_small.png",
		null,
	};

	// EXTERNALIZE_ACTION_KEY
	private static final String[] EXTERNALIZE_MESSAGES = {
		"&Externalize String",
		null,
		null,
		"com/garvodor/designer/resources/actions/externalize.png",
		null,
		null
	};

	// INTERNALIZE_ACTION_KEY
	private static final String[] INTERNALIZE_MESSAGES = {
		"&Internalize String",
		null,
		null,
		"com/garvodor/designer/resources/actions/internalize.png",
		null,
		null
	};

	/**
	 * The position of each array must equal its base >> 8. Null slots keep the later blocks at
	 * their indices, and a key that selects one of them throws NullPointerException.
	 */
	private static final String[][] ALL_MESSAGES = {
		SELECTION_MESSAGES,
		GETTER_MESSAGES,
		NAME_MESSAGES,
		CLASS_MESSAGES,
		LAYOUT_MESSAGES,
		CONSTRAINTS_MESSAGES,
		null,
		GROUP_MESSAGES,
		EVENT_MESSAGES,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		EXTERNALIZE_MESSAGES,
		INTERNALIZE_MESSAGES
	};

	/**
	 * Get message string represented by given key.
	 */
	public static String getString( int key ) {
		// Example: GET_FIELD_FAILED_KEY is 257; 257 >> 8 is 1 (GETTER_MESSAGES) and 257 & 0xff is
		// 1, giving the "Failed to get field" text. A low byte past the block's length throws
		// ArrayIndexOutOfBoundsException.
		return ALL_MESSAGES[key >> 8][key & 0xff];
	}
	/**
	 * Format a message string represented by given key.
	 */
	static String getFormattedString( int key, Object... args ) {
		String text = getString( key );
		// MessageFormat replaces {0} with the first argument, so NO_EVENTS_KEY with one class name
		// yields a complete sentence.
		return MessageFormat.format( text, args );
	}

	// configures an action from the five messages starting at given key
	static void setErrorMessages( BaseAction action, int key ) {
		// Reads entries key through key + 4, so key must start a five-entry group such as
		// ADD_EVENT_ACTION_KEY or EXTERNALIZE_ACTION_KEY.
		action.configure(
			BindingIcons.getString( key ),
			BindingIcons.getString( key + 1 ),
			BindingIcons.getString( key + 2 ),
			BindingIcons.getString( key + 3 ),
			BindingIcons.getString( key + 4 ) );
	}
}
