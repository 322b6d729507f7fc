package com.garvodor;

import java.text.MessageFormat;

/**
 * Messages of the number property editors.
 * An id is the group in the high byte plus the index in the low byte.
 *
 * <li>02xx - number syntax</li>
 */
class NumberMessages
{
	private static final int SYNTAX_GROUP	= 0x0200;

	/** {0} the text, {1} the name of the number type */
	static final int INVALID_NUMBER			= SYNTAX_GROUP;

	private static final String[] syntaxMessages = {
		"\"{0}\" is not a valid {1} value.",
	};

	private static final String[][] allMessages = {
		null,
		null,
		syntaxMessages,
	};

	static String format( int id, Object... args ) {
		return MessageFormat.format( allMessages[id >> 8][id & 0xff], args );
	}
}
