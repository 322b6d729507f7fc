/*
 * Holds the user-visible texts for the look and feel and client property dialogs, addressed by
 * integer ids. An id's high byte selects a table in STRING_TABLES and its low byte selects the
 * entry, so each constant must match its array position. formatString fills {0}-style placeholders
 * through MessageFormat.
 */
package com.garvodor;

import java.text.MessageFormat;

class Messages2
{
	/**
	 * Each base is a multiple of 0x100, so the bits above the low byte pick the table and up to
	 * 256 entries fit below the next base.
	 */
	private static final int LAF_STRING_BASE = 0x400;
	private static final int CLIENT_PROPERTY_STRING_BASE = 0x500;

	// messages for Look and Feel properties
	static final int ADD_LAF_TITLE = LAF_STRING_BASE + 0;
	static final int EDIT_LAF_TITLE = LAF_STRING_BASE + 1;
	static final int JAR_NOT_FOUND = LAF_STRING_BASE + 2;
	static final int MALFORMED_PATH = LAF_STRING_BASE + 3;
	static final int CLASS_NOT_FOUND = LAF_STRING_BASE + 4;
	static final int CLASS_NOT_LAF = LAF_STRING_BASE + 5;
	static final int LAF_JAR_DIALOG_TITLE = LAF_STRING_BASE + 6;
	static final int LAF_JAR_CHOOSER_TITLE = LAF_STRING_BASE + 7;
	static final int LAF_JAR_CHOOSER_MESSAGE = LAF_STRING_BASE + 8;
	static final int LAF_ALREADY_INSTALLED = LAF_STRING_BASE + 9;
	static final int REMOVE_LAF_TITLE = LAF_STRING_BASE + 10;
	static final int CANNOT_REMOVE_BUILTIN = LAF_STRING_BASE + 11;
	static final int NO_LAF_CLASS = LAF_STRING_BASE + 12;
	static final int NEWER_VM_REQUIRED = LAF_STRING_BASE + 13;

	/**
	 * Entries must stay in the order of their LAF_STRING_BASE offsets, which the trailing numbers
	 * note. Entry 13 is a single string joined from three literals.
	 */
	private static final String[] LAF_STRINGS = {
		"Add Look and Feel",                                                                    //  0
		"Edit Look and Feel",                                                                   //  1
		"Jar \"{0}\" does not exist.",                                                          //  2
		"Malformed path \"{0}\".",                                                              //  3
		"Class \"{0}\" not found in \"{1}\".",                                                  //  4
		"Class \"{0}\" does not implement \"{1}\".",                                            //  5
		"Look and Feel JAR Selection",                                                          //  6
		"Choose Look and Feel JAR Archive",                                                     //  7
		"Select Swing Look and Feel JAR archive to be added.",                                  //  8
		"Look and Feel \"{0}\" is already installed.",                                          //  9
		"Remove look and feels",                                                                // 10
		"Cannot remove built-in look and feels: {0}.",                                          // 11
		"No look and feel class found in this JAR.",                                            // 12
		"This look and feel requires that JFormDesigner runs on a newer Java VM. " +            // 13
		"Please check the system requirements of the look and feel and start JFormDesigner " +
		"with a newer Java VM.\n\n{0}",
	};

	// messages for Client Properties model
	static final int ADD_CLIENT_PROPERTY_TITLE = CLIENT_PROPERTY_STRING_BASE + 0;
	static final int EDIT_CLIENT_PROPERTY_TITLE = CLIENT_PROPERTY_STRING_BASE + 1;
	static final int PROPERTY_KEY_DUPLICATE = CLIENT_PROPERTY_STRING_BASE + 2;
	static final int PROPERTY_KEY_DUPLICATE_IN_CLASS = CLIENT_PROPERTY_STRING_BASE + 3;
	static final int PROPERTY_TYPE_INVALID = CLIENT_PROPERTY_STRING_BASE + 4;
	static final int VALUE_TYPE_TITLE = CLIENT_PROPERTY_STRING_BASE + 5;
	static final int CHOOSE_VALUE_TYPE_TITLE = CLIENT_PROPERTY_STRING_BASE + 6;
	static final int SELECT_VALUE_TYPE_MESSAGE = CLIENT_PROPERTY_STRING_BASE + 7;
	static final int CLASS_NAME_TITLE = CLIENT_PROPERTY_STRING_BASE + 8;
	static final int CHOOSE_CLASS_NAME_TITLE = CLIENT_PROPERTY_STRING_BASE + 9;
	static final int SELECT_CLASS_NAME_MESSAGE = CLIENT_PROPERTY_STRING_BASE + 10;
	static final int EDITOR_CLASS_NAME_TITLE = CLIENT_PROPERTY_STRING_BASE + 11;
	static final int CHOOSE_EDITOR_CLASS_NAME_TITLE = CLIENT_PROPERTY_STRING_BASE + 12;
	static final int SELECT_EDITOR_MESSAGE = CLIENT_PROPERTY_STRING_BASE + 13;
	static final int NOT_PROPERTY_EDITOR = CLIENT_PROPERTY_STRING_BASE + 14;

	/**
	 * Ordered by offset from CLIENT_PROPERTY_STRING_BASE, like LAF_STRINGS. Entries 2 and 3 each
	 * join two literals into one string.
	 */
	private static final String[] CLIENT_PROPERTY_STRINGS = {
		"Add Client Property",                                                                  //  0
		"Edit Client Property",                                                                 //  1
		"A client property with key \"{0}\" is already defined. " +                             //  2
		"Please choose an unique key.",
		"A client property with key \"{0}\" is already defined for the class \"{1}\". " +       //  3
		"Please choose an unique key.",
		"Type \"{0}\" is not valid.",                                                           //  4
		"Value Type",                                                                           //  5
		"Choose a value type",                                                                  //  6
		"Select the value type of the client property.",                                        //  7
		"Class Name",                                                                           //  8
		"Choose a class name",                                                                  //  9
		"Select the class name that the client property belongs to.",                           // 10
		"Property Editor Class Name",                                                           // 11
		"Choose a property editor class name",                                                  // 12
		"Select the property editor of the client.",                                            // 13
		"\"{0}\" is not an instance of java.beans.PropertyEditor.",                             // 14
	};

	/**
	 * Indexed by id >> 8. Slots 0 to 3 are null, so ids below 0x400 have no table, and a table for
	 * a new base of 0x600 would go at index 6.
	 */
	private static final String[][] STRING_TABLES = {
		null,  // 0x000 - 0x0ff
		null,
		null,
		null,
		LAF_STRINGS,  // 0x400 - 0x4ff
		CLIENT_PROPERTY_STRINGS,  // 0x500 - 0x5ff
	};

	static String getString( int id ) {
		// Example: EDIT_LAF_TITLE is 0x401, so 0x401 >> 8 = 4 picks LAF_STRINGS and 0x401 & 0xff =
		// 1 picks "Edit Look and Feel". An id whose slot is null throws NullPointerException, and
		// an index past the table or entry count throws ArrayIndexOutOfBoundsException.
		return STRING_TABLES[id >> 8][id & 0xff];
	}

	static String formatString( int id, Object... arguments ) {
		// MessageFormat replaces {0}, {1} with the arguments in order, so JAR_NOT_FOUND with
		// "a.jar" gives Jar "a.jar" does not exist. A single quote in a text would start quoting
		// and must be doubled.
		return MessageFormat.format( getString( id ), arguments );
	}
}
