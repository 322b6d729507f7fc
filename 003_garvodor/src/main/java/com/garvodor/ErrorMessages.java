/*
 * Looks up message templates by a packed int index and fills their numbered placeholders with
 * MessageFormat.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Message strings; the high byte of an index selects the group, the low byte the message.
 */
class ErrorMessages
{
	private static final int ERRORS_GROUP		= 0;
	private static final int READ_ONLY_GROUP	= 0x100;

	static final int FILE_NOT_FOUND			= ERRORS_GROUP + 0;
	static final int OPEN_EDITOR_FAILED		= ERRORS_GROUP + 1;
	static final int CLASS_STRUCTURE_FAILED	= ERRORS_GROUP + 2;
	static final int CLASS_NOT_FOUND		= ERRORS_GROUP + 3;
	static final int METHOD_NOT_FOUND		= ERRORS_GROUP + 4;
	static final int FIELD_NOT_FOUND		= ERRORS_GROUP + 5;

	/**
	 * This is the same index as the group itself, the first string of readOnlyMessages.
	 */
	static final int READ_ONLY_BASE			= READ_ONLY_GROUP + 0;

	static final int READ_ONLY_FILES		= READ_ONLY_GROUP + 1;

	/** @noinspection SpellCheckingInspection*/
	private static final String[] errorMessages = {
		"File \"{0}\" not found.",
		"Failed to open Java editor for \"{0}\".",
		"Failed to access class structure.",
		"Class \"{0}\" not found in file.",
		"Method \"{0}\" not found in class \"{1}\".",
		"Field \"{0}\" not found in class \"{1}\".",
	};

	/** @noinspection SpellCheckingInspection*/
	private static final String[] readOnlyMessages = {
		"JFormDesigner: Read-only files",
		"Modification not allowed because following files are read-only:\n\n{0}",
	};

	private static final String[][] allMessages = {
		errorMessages,
		readOnlyMessages,
	};

	static String getString( int index ) {
		// For example, READ_ONLY_FILES is 0x101: 0x101 >> 8 is 1, which picks readOnlyMessages,
		// and 0x101 & 0xff is 1, which picks its second string. An index past either array throws
		// ArrayIndexOutOfBoundsException.
		return allMessages[index >> 8][index & 0xff];
	}

	static String format( int index, Object... params ) {
		// MessageFormat treats single quotes as escapes, so an apostrophe in a template has to be
		// doubled.
		return MessageFormat.format( getString( index ), params );
	}
}
