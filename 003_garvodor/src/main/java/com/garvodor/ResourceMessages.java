/*
 * Maps integer IDs to strings. resID >> 8 picks a group array in MESSAGE_TABLE, and the low 8 bits
 * index into that group. For example, GET_FIELD_FAILED is 0x101, which is row 1 index 1, giving
 * "Failed to get field \"{0}\".". formatMessage fills the {n} placeholders, and addMenuItems reads
 * five consecutive entries to configure an action.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Class to manage resources used by the component properties package.
 */
public class ResourceMessages
{
	//---- base IDs ----------------------------------------------------------

	private static final int MULTIPLE_SELECTION_BASE = 0;
	/**
	 * Each base is a multiple of 0x100, so base >> 8 is its row in MESSAGE_TABLE. Adding a group
	 * means adding a matching row there.
	 */
	private static final int PROPERTY_ERROR_BASE = 0x100;
	private static final int NAME_BASE = 0x200;
	private static final int CLASS_BASE = 0x300;
	private static final int LAYOUT_MANAGER_BASE = 0x400;
	private static final int LAYOUT_CONSTRAINTS_BASE = 0x500;
	private static final int GROUP_MEMBERS_BASE = 0x700;
	private static final int EVENTS_BASE = 0x800;

	/**
	 * 0x1400 >> 8 is 20, so this block sits at row 20, after rows 9 to 19, which are null.
	 */
	static final int EXTERNALIZE_STRING = 0x1400;
	static final int INTERNALIZE_STRING = 0x1500;
	static final int RESTORE_DEFAULT_VALUE = 0x1600;
	static final int SET_VALUE_NULL = 0x1700;


	//---- message IDs -------------------------------------------------------

	//multi-selection
	public static final int MESSAGE_NONE = MULTIPLE_SELECTION_BASE + 0;

	//property errors
	static final int GET_PROPERTY_FAILED = PROPERTY_ERROR_BASE + 0;
	static final int GET_FIELD_FAILED = PROPERTY_ERROR_BASE + 1;

	//common
	static final int NAME = NAME_BASE + 0;
	static final int RENAME_FAILED = NAME_BASE + 1;

	//classes
	static final int CLASS = CLASS_BASE + 0;

	//layout managers
	static final int LAYOUT_MANAGER = LAYOUT_MANAGER_BASE + 0;

	//layout constraints
	static final int LAYOUT_CONSTRAINTS = LAYOUT_CONSTRAINTS_BASE + 0;

	//group members
	static final int GROUP_MEMBERS = GROUP_MEMBERS_BASE + 0;

	//events
	static final int EVENTS = EVENTS_BASE + 0;
	static final int ADD_EVENT = EVENTS_BASE + 1;
	static final int INVALID_EVENT_CLASS = EVENTS_BASE + 2;
	static final int INVALID_EVENT_NAME = EVENTS_BASE + 3;
	/**
	 * Action IDs are five apart because each action takes five entries, e.g. 0x805 reads
	 * EVENT_MESSAGES indexes 5 to 9.
	 */
	static final int ADD_EVENT_ACTION = EVENTS_BASE + 5;
	static final int EDIT_EVENT_ACTION = EVENTS_BASE + 10;
	static final int REMOVE_EVENT_ACTION = EVENTS_BASE + 15;


	//---- multi-selection ---------------------------------------------------

	private static final String[] MULTIPLE_SELECTION_MESSAGES = {
		"(multiple selection)"
	};

	//---- property error ----------------------------------------------------

	private static final String[] PROPERTY_ERROR_MESSAGES = {
		"Failed to get property \"{0}\".",
		"Failed to get field \"{0}\".",
	};

	//---- common ------------------------------------------------------------

	private static final String[] NAME_MESSAGES = {
		"Name",
		"Rename failed"
	};

	//---- classes -----------------------------------------------------------

	private static final String[] CLASS_MESSAGES = {
		"Class"
	};

	//---- layout managers ---------------------------------------------------

	private static final String[] LAYOUT_MANAGER_MESSAGES = {
		"Layout Manager"
	};

	//---- layout constraints ------------------------------------------------

	private static final String[] LAYOUT_CONSTRAINTS_MESSAGES = {
		"Layout Constraints"
	};

	//---- group members -----------------------------------------------------

	private static final String[] GROUP_MEMBERS_MESSAGES = {
		"Group Members"
	};

	//---- events ------------------------------------------------------------

	private static final String[] EVENT_MESSAGES = {
		"Events",
		"Add Event",
		"The component class \"{0}\" does not provide events.",
		"\"{0}\" is not a valid Java method identifier.",
		null,
		"Add Event",
		null,
		null,
		"com/formdev/toolkit/resources/actions/add_small.png",
		null,
		"Edit Event...",
		"Edit Event",
		null,
		null,
		null,
		"Remove Event",
		null,
		null,
		"com/formdev/toolkit/resources/actions/remove_small.png",
		null,
	};

	//---- strings -----------------------------------------------------------

	private static final String[] EXTERNALIZE_STRING_MESSAGES = {
		"&Externalize String",
		null,
		null,
		"com/garvodor/designer/resources/actions/externalize.png",
		null,
		null,
	};

	/**
	 * addMenuItems reads only the first five entries of this block.
	 */
	private static final String[] INTERNALIZE_STRING_MESSAGES = {
		"&Internalize String",
		null,
		null,
		"com/garvodor/designer/resources/actions/internalize.png",
		null,
		null,
	};

	//---- values ------------------------------------------------------------

	private static final String[] RESTORE_DEFAULT_VALUE_MESSAGES = {
		"&Restore Default Value",
		null,
		null,
		null,
		null,
	};

	/**
	 * Exactly five entries, matching what addMenuItems reads.
	 */
	private static final String[] SET_VALUE_NULL_MESSAGES = {
		"&Set Value to null",
		null,
		null,
		null,
		null,
	};


	//---- table of contents -------------------------------------------------

	private static final String[][] MESSAGE_TABLE = {
		MULTIPLE_SELECTION_MESSAGES,
		PROPERTY_ERROR_MESSAGES,
		NAME_MESSAGES,
		CLASS_MESSAGES,
		LAYOUT_MANAGER_MESSAGES,
		LAYOUT_CONSTRAINTS_MESSAGES,
		null,
		GROUP_MEMBERS_MESSAGES,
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
		EXTERNALIZE_STRING_MESSAGES,  // 0x1400
		INTERNALIZE_STRING_MESSAGES,
		RESTORE_DEFAULT_VALUE_MESSAGES,  // 0x1600
		SET_VALUE_NULL_MESSAGES
	};


	//---- class methods -----------------------------------------------------

	public static String getMessage(int resID) {
		// An ID whose row is null, or whose index lies outside its group, throws rather than
		// returning null.
		int range = resID >> 8;

		return MESSAGE_TABLE[range][resID & 0xff];
	}

	static String formatMessage(int resID, Object... args) {
		// Uses MessageFormat, e.g. GET_PROPERTY_FAILED with "text" gives Failed to get property
		// "text".
		return MessageFormat.format( getMessage( resID ), args );
	}

	static void addMenuItems( BaseAction at, int resID ) {
		// The five entries are passed in order, with nulls passed through unchanged.
		at.configure(
				getMessage( resID + 0 ),
				getMessage( resID + 1 ),
				getMessage( resID + 2 ),
				getMessage( resID + 3 ),
				getMessage( resID + 4 ) );
	}
}
