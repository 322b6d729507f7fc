/*
 * Looks up fixed English UI message texts by integer ID and can fill their placeholders. Each ID
 * packs a group in its high byte and an index in its low byte; getMessage splits it to pick a
 * string array from MESSAGE_TABLE and an entry within it, and formatMessage passes that text
 * through MessageFormat. Two groups are defined, look-and-feel messages and client-property
 * messages.
 */
package com.garvodor;

import java.text.MessageFormat;

class UiMessages {
	/**
	 * Group bases are multiples of 0x100, so shifting an ID right by 8 yields its group number:
	 * 0x400 is group 4, 0x500 is group 5.
	 */
	private final static int LAF_GROUP_BASE = 0x400;
	private final static int CLIENT_GROUP_BASE = 0x500;

	static final int LAF_ADD_TITLE_ID = LAF_GROUP_BASE + 0x00;
	static final int LAF_EDIT_TITLE_ID = LAF_GROUP_BASE + 0x01;
	static final int LAF_JAR_MISSING_ID = LAF_GROUP_BASE + 0x02;
	static final int LAF_MALFORMED_PATH_ID = LAF_GROUP_BASE + 0x03;
	static final int LAF_CLASS_NOT_FOUND_ID = LAF_GROUP_BASE + 0x04;
	static final int LAF_NOT_IMPLEMENTED_ID = LAF_GROUP_BASE + 0x05;
	static final int LAF_SELECT_JAR_TITLE_ID = LAF_GROUP_BASE + 0x06;
	static final int LAF_CHOOSE_JAR_ID = LAF_GROUP_BASE + 0x07;
	static final int LAF_SELECT_JAR_MSG_ID = LAF_GROUP_BASE + 0x08;
	static final int LAF_ALREADY_INSTALLED_ID = LAF_GROUP_BASE + 0x09;
	static final int LAF_REMOVE_TITLE_ID = LAF_GROUP_BASE + 0x0A;
	static final int LAF_BUILTIN_REMOVE_ID = LAF_GROUP_BASE + 0x0B;
	static final int LAF_NO_CLASS_ID = LAF_GROUP_BASE + 0x0C;
	static final int LAF_NEWER_JVM_ID = LAF_GROUP_BASE + 0x0D;

	/**
	 * Entries must stay in the same order as the ID offsets above, since an ID's low byte is used
	 * directly as the array index.
	 */
	private final static String[] LAF_MESSAGES = {
		/* LAF_ADD_TITLE_ID */ "Add Look and Feel",
		/* LAF_EDIT_TITLE_ID */ "Edit Look and Feel",
		/* LAF_JAR_MISSING_ID */ "Jar \"{0}\" does not exist.",
		/* LAF_MALFORMED_PATH_ID */ "Malformed path \"{0}\".",
		/* LAF_CLASS_NOT_FOUND_ID */ "Class \"{0}\" not found in \"{1}\".",
		/* LAF_NOT_IMPLEMENTED_ID */ "Class \"{0}\" does not implement \"{1}\".",
		/* LAF_SELECT_JAR_TITLE_ID */ "Look and Feel JAR Selection",
		/* LAF_CHOOSE_JAR_ID */ "Choose Look and Feel JAR Archive",
		/* LAF_SELECT_JAR_MSG_ID */ "Select Swing Look and Feel JAR archive to be added.",
		/* LAF_ALREADY_INSTALLED_ID */ "Look and Feel \"{0}\" is already installed.",
		/* LAF_REMOVE_TITLE_ID */ "Remove look and feels",
		/* LAF_BUILTIN_REMOVE_ID */ "Cannot remove built-in look and feels: {0}.",
		/* LAF_NO_CLASS_ID */ "No look and feel class found in this JAR.",
		/* LAF_NEWER_JVM_ID */ "This look and feel requires that JFormDesigner runs on a newer Java VM. " +
			"Please check the system requirements of the look and feel and start JFormDesigner with a newer Java VM.\n\n" +
			"{0}",
	};

	static final int CLIENT_ADD_TITLE_ID = CLIENT_GROUP_BASE + 0x00;
	static final int CLIENT_EDIT_TITLE_ID = CLIENT_GROUP_BASE + 0x01;
	static final int CLIENT_KEY_DUPLICATE_ID = CLIENT_GROUP_BASE + 0x02;
	static final int CLIENT_KEY_DUPLICATE_CLASS_ID = CLIENT_GROUP_BASE + 0x03;
	static final int CLIENT_TYPE_INVALID_ID = CLIENT_GROUP_BASE + 0x04;
	static final int CLIENT_VALUE_TYPE_TITLE_ID = CLIENT_GROUP_BASE + 0x05;
	static final int CLIENT_VALUE_TYPE_CHOOSE_ID = CLIENT_GROUP_BASE + 0x06;
	static final int CLIENT_VALUE_TYPE_SELECT_ID = CLIENT_GROUP_BASE + 0x07;
	static final int CLIENT_CLASS_NAME_TITLE_ID = CLIENT_GROUP_BASE + 0x08;
	static final int CLIENT_CLASS_NAME_CHOOSE_ID = CLIENT_GROUP_BASE + 0x09;
	static final int CLIENT_CLASS_NAME_SELECT_ID = CLIENT_GROUP_BASE + 0x0A;
	static final int CLIENT_EDITOR_TITLE_ID = CLIENT_GROUP_BASE + 0x0B;
	static final int CLIENT_EDITOR_CHOOSE_ID = CLIENT_GROUP_BASE + 0x0C;
	static final int CLIENT_EDITOR_SELECT_ID = CLIENT_GROUP_BASE + 0x0D;
	static final int CLIENT_NOT_EDITOR_ID = CLIENT_GROUP_BASE + 0x0E;

	/**
	 * Same ordering rule as the look-and-feel array: entry 0x0E (14) must be the not-an-editor
	 * text to match CLIENT_NOT_EDITOR_ID.
	 */
	private final static String[] CLIENT_MESSAGES = {
		/* CLIENT_ADD_TITLE_ID */ "Add Client Property",
		/* CLIENT_EDIT_TITLE_ID */ "Edit Client Property",
		/* CLIENT_KEY_DUPLICATE_ID */ "A client property with key \"{0}\" is already defined. Please choose an unique key.",
		/* CLIENT_KEY_DUPLICATE_CLASS_ID */ "A client property with key \"{0}\" is already defined for the class \"{1}\". Please choose an unique key.",
		/* CLIENT_TYPE_INVALID_ID */ "Type \"{0}\" is not valid.",
		/* CLIENT_VALUE_TYPE_TITLE_ID */ "Value Type",
		/* CLIENT_VALUE_TYPE_CHOOSE_ID */ "Choose a value type",
		/* CLIENT_VALUE_TYPE_SELECT_ID */ "Select the value type of the client property.",
		/* CLIENT_CLASS_NAME_TITLE_ID */ "Class Name",
		/* CLIENT_CLASS_NAME_CHOOSE_ID */ "Choose a class name",
		/* CLIENT_CLASS_NAME_SELECT_ID */ "Select the class name that the client property belongs to.",
		/* CLIENT_EDITOR_TITLE_ID */ "Property Editor Class Name",
		/* CLIENT_EDITOR_CHOOSE_ID */ "Choose a property editor class name",
		/* CLIENT_EDITOR_SELECT_ID */ "Select the property editor of the client.",
		/* CLIENT_NOT_EDITOR_ID */ "\"{0}\" is not an instance of java.beans.PropertyEditor.",
	};

	/**
	 * Indexed by group number, so the look-and-feel array must sit at index 4 and the client array
	 * at index 5; the first four rows are null.
	 */
	private final static String[][] MESSAGE_TABLE = {
		null,
		null,
		null,
		null,
		LAF_MESSAGES,
		CLIENT_MESSAGES,
	};

	static String getMessage( int messageID ) {
		// Example: LAF_CLASS_NOT_FOUND_ID is 0x404, giving group 4 and position 4, which selects
		// the class-not-found text from LAF_MESSAGES. An ID in groups 0 to 3 hits a null row and
		// throws NullPointerException, and a position past an array's end throws
		// ArrayIndexOutOfBoundsException.
		int group = messageID >> 8;
		int pos = messageID & 0xff;
		return MESSAGE_TABLE[group][pos];
	}

	static String formatMessage( int messageID, Object... args ) {
		String msg = getMessage( messageID );
		// MessageFormat replaces {0}, {1} and so on with args in order; a placeholder without a
		// matching argument is left as written.
		return MessageFormat.format( msg, args );
	}
}
