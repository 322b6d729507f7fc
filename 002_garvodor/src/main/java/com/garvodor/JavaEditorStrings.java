/*
 * Maps integer message keys to format strings and fills in their placeholders with MessageFormat.
 * Each key packs a group number in the bits above the low eight and an index within that group in
 * the low eight bits.
 */
package com.garvodor;

import java.text.MessageFormat;

class JavaEditorStrings
{
	private static final int GROUP_ERRORS = 0 << 8;
	private static final int GROUP_READONLY = 1 << 8;

	// errors
	static final int MSG_FILE_NOT_FOUND = GROUP_ERRORS + 0;
	static final int MSG_EDITOR_OPEN_FAILED = GROUP_ERRORS + 1;
	static final int MSG_ACCESS_FAILED = GROUP_ERRORS + 2;
	static final int MSG_CLASS_NOT_FOUND = GROUP_ERRORS + 3;
	static final int MSG_METHOD_NOT_FOUND = GROUP_ERRORS + 4;
	static final int MSG_FIELD_NOT_FOUND = GROUP_ERRORS + 5;
	private static final String[] errorMessages = {
		"File \"{0}\" not found.", //NON-NLS
		"Failed to open Java editor for \"{0}\".", //NON-NLS
		"Failed to access class structure.", //NON-NLS
		"Class \"{0}\" not found in file.", //NON-NLS
		"Method \"{0}\" not found in class \"{1}\".", //NON-NLS
		"Field \"{0}\" not found in class \"{1}\".", //NON-NLS
	};

	// read-only
	static final int READONLY_TITLE = GROUP_READONLY + 0;
	static final int READONLY_MESSAGE = GROUP_READONLY + 1;
	private static final String[] readOnlyMessages = {
		"JFormDesigner: Read-only files", //NON-NLS
		"Modification not allowed because following files are read-only:\n\n{0}", //NON-NLS
	};

	/**
	 * Row order must match the group numbers, so errorMessages is row 0 and readOnlyMessages is
	 * row 1.
	 */
	private static final String[][] allMessages = {
		errorMessages,
		readOnlyMessages,
	};


	/**
	 * For example, READONLY_MESSAGE is 256 + 1 = 257; 257 >> 8 gives row 1 and 257 & 0xff gives
	 * index 1, the second read-only string.
	 */
	static String lookup(int key) {
		return allMessages[key >> 8][key & 0xff];
	}

	static String format(int key, Object... params) {
		return MessageFormat.format(lookup(key), params);
	}
}
