/*
 * Maps integer keys to English UI strings. Each key packs a table number in its upper bits and an
 * index in its lower 8 bits; getString splits the key to pick the table and entry, and
 * getFormattedString runs the result through MessageFormat.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Localized messages.
 */
class MessageStrings
{
	private static final int FIRST_TABLE_OFFSET = 0;
	/**
	 * 256 equals one step in the upper bits, so keys from 256 upward select the second table and
	 * at most 256 entries fit per table.
	 */
	private static final int SECOND_TABLE_OFFSET = 256;

	// COMMON_TEXTS
	static final int OK = FIRST_TABLE_OFFSET + 0;
	static final int CANCEL = FIRST_TABLE_OFFSET + 1;
	static final int CLOSE = FIRST_TABLE_OFFSET + 2;
	static final int YES = FIRST_TABLE_OFFSET + 3;
	static final int NO = FIRST_TABLE_OFFSET + 4;
	static final int BACK = FIRST_TABLE_OFFSET + 5;
	static final int NEXT = FIRST_TABLE_OFFSET + 6;
	static final int FINISH = FIRST_TABLE_OFFSET + 7;
	static final int APPLY = FIRST_TABLE_OFFSET + 8;
	static final int HELP = FIRST_TABLE_OFFSET + 9;
	static final int SAVE = FIRST_TABLE_OFFSET + 10;
	static final int DONT_SAVE = FIRST_TABLE_OFFSET + 11;
	static final int STACK_TRACE_NOTE = FIRST_TABLE_OFFSET + 15;
	static final int STACK_TRACE_BUTTON = FIRST_TABLE_OFFSET + 16;
	static final int STACK_TRACE_TITLE = FIRST_TABLE_OFFSET + 17;
	static final int COPY_TO_CLIPBOARD = FIRST_TABLE_OFFSET + 18;

	// PROBLEM_TEXTS
	static final int PROBLEM_OCCURRED = SECOND_TABLE_OFFSET + 0;
	static final int PROBLEM_REASON_FORMAT = SECOND_TABLE_OFFSET + 1;

	// The texts of most common buttons
	private static final String[] COMMON_TEXTS = {
		"OK", "Cancel", "Close", "&Yes", "&No", "< &Back", "&Next >", "&Finish", "&Apply", "Help", "Save",
		"Don't Save", null, null, null, "\n\nTake a look at the stack trace to analyze the problem.", "&Stack Trace...", "Stack Trace", "&Copy to Clipboard"
	};

	// other problem texts
	private static final String[] PROBLEM_TEXTS = {
		"Problem Occurred", "{0}\n\nReason:\n {1}",
	};

	// all tables
	private static final String[][] TEXT_TABLES = {
		COMMON_TEXTS, PROBLEM_TEXTS,
	};

	// upper bits select the table, lower 8 bits the index in the table
	static String getString( int nrSlashIndex ) {
		// For example PROBLEM_REASON_FORMAT is 257: 257 >> 8 is 1, selecting PROBLEM_TEXTS, and
		// 257 & 0xff is 1, selecting its second entry; keys beyond a table's length throw
		// ArrayIndexOutOfBoundsException.
		return TEXT_TABLES[nrSlashIndex >> 8][nrSlashIndex & 0xff];
	}

	static String getFormattedString( int key, Object... args ) {
		return MessageFormat.format( getString( key ), args );
	}
}
