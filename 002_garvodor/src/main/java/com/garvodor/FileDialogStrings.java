package com.garvodor;

import java.text.MessageFormat;

/**
 * Strings of the file dialogs. An id is the table index times 256 plus the index within the table.
 */
class FileDialogStrings
{
	private static final String[] CHOOSER = {
		"The file \"{0}\" does not exist.",
		"The file \"{0}\" already exists.\nDo you want to replace it?",
	};

	private static final String[][] TABLES = {
		CHOOSER,
	};

	static String getString( int id ) {
		return TABLES[id >> 8][id & 0xff];
	}

	static String formatString( int id, Object... arguments ) {
		return MessageFormat.format( getString( id ), arguments );
	}
}
