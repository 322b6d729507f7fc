/*
 * Holds the fixed look and feel message texts and resolves an int code to a text, optionally
 * filling the {0}-style placeholders through MessageFormat.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Look and Feel related messages.
 */
class LafMessages
{
	private final static int ZERO_BASE=0;
	static final int TITLE_INDEX						= 0+ZERO_BASE;
	static final int JAR_MISSING_INDEX					= 1+ZERO_BASE;
	static final int CREATE_FAILED_INDEX				= 2+ZERO_BASE;
	static final int RESTART_INDEX						= 3+ZERO_BASE;
	static final int PROBLEM_TITLE_INDEX				= 4+ZERO_BASE;
	static final int LOAD_FAILED_LICENSE_INDEX			= 5+ZERO_BASE;
	static final int LOAD_FAILED_INDEX					= 6+ZERO_BASE;

	private final static String[] messages =
	   {
		   "Change Look and Feel"					,//= 0+ZERO_BASE
		   "JAR file \"{0}\" for Look and Feel \"{1}\" does not exist.",//= 1+ZERO_BASE
		   "Failed to create Look and Feel \"{0}\".\n\n{1}.",//= 2+ZERO_BASE
		   "Please restart JFormDesigner in order to enable the changes to the Look and Feels.",//= 3+ZERO_BASE
		   "Look and Feel problem",
		   "Failed to load the look and feel related class \"{0}\". This may happen if a bean uses its own UI delegates.\n\n",//= 5+ZERO_BASE
		   "Failed to load the look and feel related class \"{0}\"." };
	private final static String[][] messageTables =
		new String[][]{ messages };

	// high byte selects the table, low byte the message
	static String getMessage(int msg) {
		// With a single table, only codes 0 to 6 resolve; for example, code 5 gives 5 >> 8 = 0 for
		// the table and 5 & 0xff = 5 for the message.
		String[] table = messageTables[ msg >> 8 ];
		return table[ msg & 0x0ff ];
	}
	
	static String formatMessage(int msg, Object... params) {
		return MessageFormat.format(getMessage(msg), params);
	}
	
	/**
	 * Passes five consecutive messages starting at msg, so msg may be at most 2 here; TITLE_INDEX
	 * yields messages 0 through 4.
	 */
	static void showMessages(BaseAction act, int msg) {
		act.configure(getMessage(msg),
					  getMessage(msg+1),
					  getMessage(msg+2),
					  getMessage(msg+3),
					  getMessage(msg+4));
	}

}
