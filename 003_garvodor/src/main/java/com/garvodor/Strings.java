/*
 * Looks up the designer's message and label texts by a packed int id. get splits the id into a
 * table index (the bits above the low 8) and an entry index (the low 8 bits). The overload with
 * arguments fills the {n} placeholders through MessageFormat.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Strings of the standalone designer (start, saving forms, file extensions).
 * An id is the table index times 256 plus the index within the table.
 */
class Strings
{
	private static final String[] GENERAL = {
		"Garvodor Designer",
		"The designer requires Java {0} or later.\n\nYou are running Java {1} ({2} {3}, {4}).",
		"The designer does not run on Java {5} or later.\n\nYou are running Java {1} ({2} {3}, {4}).",
	};

	/**
	 * The null entries are empty slots, and get returns null for their ids.
	 */
	private static final String[] FORM_FILE = {
		null,
		"Failed to generate Java code for form \"{0}\":\n{1}",
		"Failed to generate Java code while saving form \"{0}\":\n{1}",
		"Generate Java Code",
		null,
		"The form must be saved before its Java code can be generated.",
		"The Java file \"{1}\" of form \"{0}\" is read-only.",
		"The Java file \"{1}\" of form \"{0}\" is read-only; its code was not generated.",
		null,
		null,
		"Save Form",
		"Save Form As",
		"\"{0}\" is not a valid Java class name. The form file name is also the name of its Java class.",
		"The form file \"{0}\" is read-only.",
		"Failed to save form \"{0}\".",
		"Failed to save form \"{0}\":\n{1}",
		"Failed to save the resource bundles of the form.",
	};

	private static final String[] PROJECT_FILE = {
		".jfdproj",
	};

	private static final String[] FORM_EXTENSION = {
		".jfd",
		"Forms (*.jfd)",
	};

	/**
	 * Slot 1 holds no table, so ids 256 to 511 name no strings. Id 523 is 2*256+11, which gives
	 * FORM_FILE[11], "Save Form As".
	 */
	private static final String[][] TABLES = {
		GENERAL,
		null,
		FORM_FILE,
		PROJECT_FILE,
		FORM_EXTENSION,
	};

	static String get( int id ) {
		return TABLES[id >> 8][id & 0xff];
	}

	/**
	 * The text is a MessageFormat pattern, so an apostrophe added to a pattern must be doubled to
	 * appear.
	 */
	static String get( int id, Object... arguments ) {
		return MessageFormat.format( get( id ), arguments );
	}
}
