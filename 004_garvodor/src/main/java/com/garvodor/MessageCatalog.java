/*
 * Maps integer message keys to English texts for the look and feel and client property dialogs.
 * Each key holds a table number in its high byte and a position in its low byte. getMessage splits
 * the key to select the string, and formatMessage fills the {0}-style placeholders using
 * MessageFormat.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Messages of the look and feel and client property dialogs.
 */
class MessageCatalog
{
	/**
	 * Both bases have a zero low byte, so OR-ing a small index is the same as adding it. 1024 >> 8
	 * is 4, which is the slot of LOOK_AND_FEEL_MESSAGES in MESSAGE_TABLES.
	 */
	private static final int LOOK_AND_FEEL_BASE = 1024;
	/**
	 * 1280 >> 8 is 5, which is the slot of CLIENT_PROPERTY_MESSAGES.
	 */
	private static final int CLIENT_PROPERTY_BASE = 1280;

	static final int LAF_ADD = LOOK_AND_FEEL_BASE | 0;
	static final int LAF_EDIT = LOOK_AND_FEEL_BASE | 1;
	static final int LAF_JAR_NOT_FOUND = LOOK_AND_FEEL_BASE | 2;
	static final int LAF_MALFORMED_PATH = LOOK_AND_FEEL_BASE | 3;
	static final int LAF_CLASS_NOT_FOUND = LOOK_AND_FEEL_BASE | 4;
	static final int LAF_NOT_IMPLEMENTED = LOOK_AND_FEEL_BASE | 5;
	static final int LAF_SELECTION_TITLE = LOOK_AND_FEEL_BASE | 6;
	static final int LAF_CHOOSE_JAR = LOOK_AND_FEEL_BASE | 7;
	static final int LAF_SELECT_JAR = LOOK_AND_FEEL_BASE | 8;
	static final int LAF_ALREADY_INSTALLED = LOOK_AND_FEEL_BASE | 9;
	static final int LAF_REMOVE_TITLE = LOOK_AND_FEEL_BASE | 10;
	static final int LAF_CANNOT_REMOVE = LOOK_AND_FEEL_BASE | 11;
	static final int LAF_NO_CLASS_FOUND = LOOK_AND_FEEL_BASE | 12;
	static final int LAF_NEWER_VM = LOOK_AND_FEEL_BASE | 13;

	/**
	 * The order must match the LAF keys: entry n answers LOOK_AND_FEEL_BASE | n. Inserting a
	 * string in the middle shifts every later key.
	 */
	private static final String[] LOOK_AND_FEEL_MESSAGES =
	{
		"Add Look and Feel",
		"Edit Look and Feel",
		"Jar \"{0}\" does not exist.",
		"Malformed path \"{0}\".",
		"Class \"{0}\" not found in \"{1}\".",
		"Class \"{0}\" does not implement \"{1}\".",
		"Look and Feel JAR Selection",
		"Choose Look and Feel JAR Archive",
		"Select Swing Look and Feel JAR archive to be added.",
		"Look and Feel \"{0}\" is already installed.",
		"Remove look and feels",
		"Cannot remove built-in look and feels: {0}.",
		"No look and feel class found in this JAR.",
		"This look and feel requires that JFormDesigner runs on a newer Java VM. " +
		"Please check the system requirements of the look and feel and start JFormDesigner with a newer Java VM." +
		"\n\n{0}",
	};

	static final int CP_ADD = CLIENT_PROPERTY_BASE | 0;
	static final int CP_EDIT = CLIENT_PROPERTY_BASE | 1;
	static final int CP_KEY_DUPLICATE = CLIENT_PROPERTY_BASE | 2;
	static final int CP_KEY_DUPLICATE_IN_CLASS = CLIENT_PROPERTY_BASE | 3;
	static final int CP_TYPE_INVALID = CLIENT_PROPERTY_BASE | 4;
	static final int CP_VALUE_TYPE_TITLE = CLIENT_PROPERTY_BASE | 5;
	static final int CP_CHOOSE_VALUE_TYPE = CLIENT_PROPERTY_BASE | 6;
	static final int CP_SELECT_VALUE_TYPE = CLIENT_PROPERTY_BASE | 7;
	static final int CP_CLASS_NAME_TITLE = CLIENT_PROPERTY_BASE | 8;
	static final int CP_CHOOSE_CLASS_NAME = CLIENT_PROPERTY_BASE | 9;
	static final int CP_SELECT_CLASS_NAME = CLIENT_PROPERTY_BASE | 10;
	static final int CP_EDITOR_TITLE = CLIENT_PROPERTY_BASE | 11;
	static final int CP_CHOOSE_EDITOR = CLIENT_PROPERTY_BASE | 12;
	static final int CP_SELECT_EDITOR = CLIENT_PROPERTY_BASE | 13;
	static final int CP_NOT_PROPERTY_EDITOR = CLIENT_PROPERTY_BASE | 14;

	/**
	 * The same rule applies here: entry n answers CLIENT_PROPERTY_BASE | n.
	 */
	private static final String[] CLIENT_PROPERTY_MESSAGES =
	{
		"Add Client Property",
		"Edit Client Property",
		"A client property with key \"{0}\" is already defined. Please choose an unique key.",
		"A client property with key \"{0}\" is already defined for the class \"{1}\". Please choose an unique key.",
		"Type \"{0}\" is not valid.",
		"Value Type",
		"Choose a value type",
		"Select the value type of the client property.",
		"Class Name",
		"Choose a class name",
		"Select the class name that the client property belongs to.",
		"Property Editor Class Name",
		"Choose a property editor class name",
		"Select the property editor of the client.",
		"\"{0}\" is not an instance of java.beans.PropertyEditor.",
	};

	// indexed by the high byte of a message key
	private static final String[][] MESSAGE_TABLES =
	{
		null,
		null,
		null,
		null,

		LOOK_AND_FEEL_MESSAGES,
		CLIENT_PROPERTY_MESSAGES,
	};

	static String getMessage( final int key ) {
		// For example, LAF_NOT_IMPLEMENTED is 1029. 1029 >> 8 selects table 4, and 1029 & 0xff
		// selects entry 5, the does-not-implement text. Keys below 1024 reach a null slot and
		// throw NullPointerException. An index past the end of a table throws
		// ArrayIndexOutOfBoundsException.
		return MESSAGE_TABLES[ key >> 8 ][ key & 0xff ];
	}

	static String formatMessage( final int key, final Object... args ) {
		// Arguments fill {0}, {1} and so on in order. MessageFormat treats single quotes as
		// quoting, so a literal apostrophe added to a text would need to be doubled.
		return MessageFormat.format( getMessage( key ), args );
	}
}
