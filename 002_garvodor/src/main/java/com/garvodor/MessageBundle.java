/*
 * Lookup table of UI strings addressed by integer ids. The high bits (id >> 8) pick a message
 * group and the low 8 bits pick an entry inside it. Every group base is a multiple of 256, and
 * MESSAGE_TABLE puts each group's array at index base / 256, with null in unused slots.
 * formatMessage fills MessageFormat placeholders such as {0}, and addMessageActions reads five
 * consecutive entries starting at an id to configure an action.
 */
package com.garvodor;

import java.text.MessageFormat;

public class MessageBundle
{
	/**
	 * Bases are multiples of 256, so id >> 8 gives the table index; for example, CLASS_BASE 768
	 * maps to index 3.
	 */
	private static final int MULTIPLE_SELECTION_BASE = 0;
	private static final int PROPERTY_BASE = 256;
	private static final int NAME_BASE = 512;
	private static final int CLASS_BASE = 512 + 256;
	private static final int LAYOUT_MANAGER_BASE = 512 + 512;
	private static final int LAYOUT_CONSTRAINTS_BASE = 512 + 512 + 256;
	private static final int GROUP_MEMBERS_BASE = 512 + 512 + 512 + 256;
	private static final int EVENTS_BASE = 512 + 512 + 512 + 512;
	/**
	 * 5120 and 5376 are 20 * 256 and 21 * 256, which match the last two table slots.
	 */
	static final int EXTERNALIZE_BASE = 5120;
	static final int INTERNALIZE_BASE = 5376;

	public static final int MULTIPLE_SELECTION = MULTIPLE_SELECTION_BASE;
	private static final String[] MULTIPLE_SELECTION_MESSAGES = {
		"(multiple selection)",
	};

	static final int PROPERTY_GET_FAILED = PROPERTY_BASE;
	static final int FIELD_GET_FAILED = PROPERTY_BASE + 1;
	private static final String[] PROPERTY_MESSAGES = {
		"Failed to get property \"{0}\".",
		"Failed to get field \"{0}\"."
	};

	static final int NAME_LABEL = NAME_BASE;
	static final int RENAME_FAILED_LABEL = NAME_BASE + 1;
	private static final String[] NAME_MESSAGES = {
		"Name",
		"Rename failed",
	};

	static final int CLASS_LABEL = CLASS_BASE;
	private static final String[] CLASS_MESSAGES = {
		"Class",
	};

	static final int LAYOUT_MANAGER_LABEL = LAYOUT_MANAGER_BASE;
	private static final String[] LAYOUT_MANAGER_MESSAGES = {
		"Layout Manager",
	};

	static final int LAYOUT_CONSTRAINTS_LABEL = LAYOUT_CONSTRAINTS_BASE;
	private static final String[] LAYOUT_CONSTRAINTS_MESSAGES = {
		"Layout Constraints",
	};

	static final int GROUP_MEMBERS_LABEL = GROUP_MEMBERS_BASE;
	private static final String[] GROUP_MEMBERS_MESSAGES = {
		"Group Members",
	};

	static final int EVENTS_TITLE = EVENTS_BASE;
	static final int ADD_EVENT_TITLE = EVENTS_BASE + 1;
	static final int EVENT_CLASS_ERROR = EVENTS_BASE + 2;
	static final int INVALID_METHOD_ERROR = EVENTS_BASE + 3;
	/**
	 * Action ids are spaced five apart because addMessageActions reads entries id through id + 4.
	 */
	static final int ADD_EVENT_ACTION = EVENTS_BASE + 5;
	static final int EDIT_EVENT_ACTION = EVENTS_BASE + 10;
	static final int REMOVE_EVENT_ACTION = EVENTS_BASE + 15;
	/**
	 * Null entries are unset parts of an action's five-entry block; entries 8 and 18 hold SVG
	 * resource paths with a size suffix.
	 */
	private static final String[] EVENT_MESSAGES = {
		"Events",	// 0
		"Add Event",	// 1
		"The component class \"{0}\" does not provide events.",
		"\"{0}\" is not a valid Java method identifier.",
		null,	// 4
		"Add Event",	// 5
		null,
		null,
		"com/formdev/toolkit/resources/actions/add_small.svg;10x10",	// 8
		null,
		"Edit Event...",	// 10
		"Edit Event",
		null,
		null,
		null,
		"Remove Event",	// 15
		null,
		null,
		"com/formdev/toolkit/resources/actions/remove_small.svg;10x10",	// 18
		null,
	};

	/**
	 * Entries 0 to 4 form one block for addMessageActions, addressed through EXTERNALIZE_BASE.
	 */
	private static final String[] EXTERNALIZE_MESSAGES = {
		"&Externalize String",	// 0
		null,
		null,
		"com/garvodor/designer/resources/actions/externalize.svg;16x16",	// 3
		null,
		null,
	};

	private static final String[] INTERNALIZE_MESSAGES = {
		"&Internalize String",	// 0
		null,
		null,
		"com/garvodor/designer/resources/actions/internalize.svg;16x16",	// 3
		null,
		null,
	};

	/**
	 * Index i holds the group whose base is i * 256. Reordering this table would shift every id
	 * into another group.
	 */
	private static final String[][] MESSAGE_TABLE = {
		MULTIPLE_SELECTION_MESSAGES,      //    0
		PROPERTY_MESSAGES,                //  256
		NAME_MESSAGES,                    //  512
		CLASS_MESSAGES,                   //  768
		LAYOUT_MANAGER_MESSAGES,          // 1024
		LAYOUT_CONSTRAINTS_MESSAGES,      // 1280
		null,                             // 1536
		GROUP_MEMBERS_MESSAGES,           // 1792
		EVENT_MESSAGES,                   // 2048
		null,                             // 2304
		null,                             // 2560
		null,                             // 2816
		null,                             // 3072
		null,                             // 3328
		null,                             // 3584
		null,                             // 3840
		null,                             // 4096
		null,                             // 4352
		null,                             // 4608
		null,                             // 4864
		EXTERNALIZE_MESSAGES,             // 5120
		INTERNALIZE_MESSAGES,             // 5376
	};

	public static String getMessage( int id ) {
		// Example: ADD_EVENT_ACTION is 2048 + 5 = 2053; 2053 >> 8 is 8 (EVENT_MESSAGES) and 2053 &
		// 0xff is 5, giving "Add Event". An id whose group is null, such as 1536, throws
		// NullPointerException, and an entry past the end of a group throws
		// ArrayIndexOutOfBoundsException.
		return MESSAGE_TABLE[id >> 8][id & 0xff];
	}

	static String formatMessage( int id, Object... arguments ) {
		// If the looked-up message is null, MessageFormat.format throws NullPointerException.
		return MessageFormat.format( getMessage( id ), arguments );
	}

	static void addMessageActions( BaseAction action, int id ) {
		// Example: REMOVE_EVENT_ACTION, 2063, passes entries 15 to 19: the text, null, null, the
		// SVG path and null.
		action.configure(
			getMessage(id),
			getMessage(id+1),
			getMessage(id+2),
			getMessage(id+3),
			getMessage(id+4) );
	}
}
